/*
 * Writes debug and error lines to the Android log, under one fixed tag or a caller's own;
 * String.valueOf prints a null message as "null".
 */
package com.ralteto.flygaokao;

import android.util.Log;

/**
 * App-wide logging under one tag.
 */
public class LogUtils {
    private static final String TAG = "flygaokao";

    public static void logDebug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
