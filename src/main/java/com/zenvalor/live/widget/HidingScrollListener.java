/*
 * Turns scroll position into fractions of a fixed height and passes the old and new values to
 * alphaChange.
 */
package com.zenvalor.live.widget;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.M)
public abstract class HidingScrollListener implements ObservableScrollView.ScrollListener {

    // scroll distance over which the alpha goes from 0 to 1
    private int mHeight = 0;

    public HidingScrollListener(int height) {
        mHeight = height;
    }

    @Override
    public void onScrollChanged(int l, int y, int oldl, int oldt) {
        // Example: height 200 with a scroll from 50 to 100 gives 0.25 and 0.5; values are not
        // clamped, and height 0 gives infinite or NaN.
        alphaChange((float) oldt / mHeight, (float) y / mHeight);
    }

    public abstract void alphaChange(float oldA, float currentA);
}
