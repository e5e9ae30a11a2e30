/*
 * Shows a short Snackbar message attached to the given view.
 */
package com.dalvarex.ccbcampus.utils;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Snackbar提示
 */
public class USnackbar {

    public static void showSnackbarShort(View view, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Snackbar.
        Snackbar.make(view, String.valueOf(msg), Snackbar.LENGTH_SHORT).show();
    }
}
