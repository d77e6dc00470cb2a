package com.zenvalor.live.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.zenvalor.live.app.MyApplication;

/**
 * Resources read with the application context, for code that has no Context at hand.
 * MyApplication calls init; before that the application instance is asked directly.
 */
public class ResourceHelper {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    private static Context context() {
        if (sContext == null) {
            sContext = MyApplication.getInstance().getApplicationContext();
        }
        return sContext;
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(context(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context(), resId);
    }

    /**
     * The dimension in whole pixels.
     */
    public static int getDimen(int resId) {
        return context().getResources().getDimensionPixelSize(resId);
    }
}
