/*
 * A RecyclerView meant to sit inside a scrolling parent: it measures to the height of all its
 * content and can be told to ignore touch entirely.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RecyclerViewForScrollView extends RecyclerView {

    private boolean mIsDisableTouchEvent = false;

    public RecyclerViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RecyclerViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewForScrollView(Context context) {
        super(context);
    }

    public void setDisableTouchEvent(boolean disableTouchEvent) {
        mIsDisableTouchEvent = disableTouchEvent;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Whatever height the parent offers is replaced by AT_MOST Integer.MAX_VALUE >> 2
        // (536870911), well inside the 30 bits a MeasureSpec leaves for the size, so the list
        // takes the height of all its items.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While disabled, no event reaches the list or its items, and false tells the parent
        // nothing was consumed.
        if (mIsDisableTouchEvent) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
}
