/*
 * Thin wrappers over android.util.Log. String.valueOf logs a null message as the text null, and
 * the one-argument forms use the shared tag.
 */
package com.dalvarex.ccbcampus.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class ULogs {
    public static final String TAG = "ccbcampus";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }
}
