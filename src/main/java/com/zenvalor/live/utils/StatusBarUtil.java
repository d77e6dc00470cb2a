/*
 * On KitKat and later, makes an activity's status bar translucent and pads the given view down by
 * the status bar height so its content starts below the bar.
 */
package com.zenvalor.live.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.zenvalor.live.util.Utils;

public class StatusBarUtil {


    public static void setImmerseLayout(Activity mActivity, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = Utils.getStatusBarHeight(mActivity.getBaseContext());
            // setPadding replaces all four paddings, so the view loses any left, right or bottom
            // padding; below KitKat nothing changes.
            view.setPadding(0, statusBarHeight, 0, 0);
        }
    }
}
