// Stands in for com.log.print.Logger, an in-house logging wrapper with no public artifact. Messages
// go to the Android log.
package com.log.print;

import android.util.Log;

public class Logger {

    private static final String TAG = "Logger";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
