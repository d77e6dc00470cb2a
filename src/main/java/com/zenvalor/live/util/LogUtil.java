/*
 * Wraps android.util.Log at debug, info, warning and error levels; one-argument forms use the
 * fixed tag, two-argument forms pass theirs through tag().
 */
package com.zenvalor.live.util;

import android.util.Log;

/**
 * Log with a default tag. A null message is logged as "null" instead of throwing.
 */
public class LogUtil {

    private static final String TAG = "QLLive";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    /**
     * A null or empty tag falls back to the shared one, so the line is still logged under a usable
     * tag.
     */
    private static String tag(String tag) {
        return tag == null || tag.length() == 0 ? TAG : tag;
    }
}
