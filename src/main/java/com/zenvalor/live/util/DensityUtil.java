package com.zenvalor.live.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DensityUtil {

    /**
     * Screen size in pixels in portrait sense: the width is the short side, the height the long
     * side, whatever the current orientation.
     */
    public static int displayWidth;
    public static int displayHeight;

    static {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        displayWidth = Math.min(dm.widthPixels, dm.heightPixels);
        displayHeight = Math.max(dm.widthPixels, dm.heightPixels);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
