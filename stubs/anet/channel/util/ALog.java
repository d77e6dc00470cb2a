// Stands in for anet.channel.util.ALog of Aliyun's network library (anet, shipped inside its push
// SDK; no Maven registry serves it): the library's log, written to the Android log under "awcn".
// seq identifies a request and may be null.
package anet.channel.util;

import android.util.Log;

public class ALog {

    private static final String TAG = "awcn";

    public enum Level {
        V, D, I, W, E
    }

    /** Whether messages of this level are written. */
    public static boolean isPrintLog(Level level) {
        int priority;
        switch (level) {
            case V:
                priority = Log.VERBOSE;
                break;
            case D:
                priority = Log.DEBUG;
                break;
            case I:
                priority = Log.INFO;
                break;
            case W:
                priority = Log.WARN;
                break;
            default:
                priority = Log.ERROR;
                break;
        }
        return Log.isLoggable(TAG, priority);
    }

    public static void i(String msg, String seq) {
        Log.i(TAG, format(msg, seq));
    }

    public static void w(String msg, String seq) {
        Log.w(TAG, format(msg, seq));
    }

    public static void e(String msg, String seq, Throwable tr) {
        Log.e(TAG, format(msg, seq), tr);
    }

    private static String format(String msg, String seq) {
        return seq == null ? String.valueOf(msg) : "[seq:" + seq + "] " + msg;
    }
}
