/*
 * Thin static forwards to android.util.Log at info, debug and error level.
 */
package com.raltazo.iweight.utils;

import android.util.Log;

/**
 * Log wrapper; the one-argument forms log under the app's tag.
 */
public class L {

    /**
     * Used by the one-argument forms; the two-argument forms take the caller's tag.
     */
    private static final String TAG = "iWeight";

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
