/*
 * Passes every scroll change to one optional listener after ScrollView has handled it.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll position to a listener.
 */
public class ObservableScrollView extends ScrollView {

    public interface ScrollListener {
        void onScrollChanged(int x, int y, int oldX, int oldY);
    }

    /**
     * Holds only one listener; setting another replaces it, and setting null stops the reports.
     */
    private ScrollListener mScrollListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        mScrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // Super runs first so the view's own state is updated before the listener hears of the
        // change; all positions are in pixels.
        super.onScrollChanged(x, y, oldX, oldY);
        if (mScrollListener != null) {
            mScrollListener.onScrollChanged(x, y, oldX, oldY);
        }
    }
}
