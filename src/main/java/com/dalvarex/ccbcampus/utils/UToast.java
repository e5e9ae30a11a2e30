/*
 * Shows a Toast for the platform's short or long duration. Each call creates a new Toast and shows
 * it straight away.
 */
package com.dalvarex.ccbcampus.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示
 */
public class UToast {

    public static void showToastShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
