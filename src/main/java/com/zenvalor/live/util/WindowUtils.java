/*
 * Reads the screen size in pixels. On API 17 and later the height comes from the real display
 * metrics of the given Activity. The width, and the height on older versions, come from the
 * application's resource display metrics.
 */
package com.zenvalor.live.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.zenvalor.live.app.MyApplication;

/**
 * @desc: 窗口工具类
 */
public class WindowUtils {
    public static int getScreenHeight(Context mContext) {
        DisplayMetrics dm = new DisplayMetrics();
        int screenHeight = 0;
        // getRealMetrics (API 17+) covers the whole display including system bars, so its height
        // can be larger than the resource metrics value used on the other path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // On API 17 and later the context must be an Activity, or this cast throws
            // ClassCastException.
            Activity activity = (Activity) mContext;
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            screenHeight = dm.heightPixels;
        } else {
            screenHeight = MyApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        }
        return screenHeight;
    }

    /**
     * The width comes from the application context, so no Activity is needed.
     */
    public static int getScreenWidth() {
        return MyApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }
}
