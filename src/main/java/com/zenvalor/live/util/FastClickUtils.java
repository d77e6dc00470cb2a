package com.zenvalor.live.util;

import android.os.SystemClock;

public class FastClickUtils {

    private static final long MIN_CLICK_INTERVAL = 1000;
    private static long sLastClickTime;

    /**
     * True when the previous accepted click was less than a second ago. Only accepted clicks
     * restart the interval.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (sLastClickTime != 0 && now - sLastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
