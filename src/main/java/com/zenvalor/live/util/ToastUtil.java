package com.zenvalor.live.util;

import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenvalor.live.app.MyApplication;

/**
 * Toasts from any thread: the toast is always made and shown on the main thread, with the
 * application context. Empty messages are not shown.
 */
public class ToastUtil {

    /**
     * The toast of speedShow, kept so the next speed change replaces it at once.
     */
    private static Toast sSpeedToast;

    public static void shortShow(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void longShow(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        show(ResourceHelper.getString(resId), Toast.LENGTH_SHORT);
    }

    /**
     * For quickly repeated messages (the playback speed): the previous one is cancelled so only
     * the newest value stays on screen.
     */
    public static void speedShow(final String msg) {
        if (TextUtils.isEmpty(msg) || MyApplication.getInstance() == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (sSpeedToast != null) {
                    sSpeedToast.cancel();
                }
                sSpeedToast = Toast.makeText(MyApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT);
                sSpeedToast.show();
            }
        });
    }

    private static void show(final String msg, final int duration) {
        if (TextUtils.isEmpty(msg) || MyApplication.getInstance() == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.getInstance().getApplicationContext(), msg, duration).show();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MyApplication.runOnUIThread(runnable);
        }
    }
}
