/*
 * Seek bar whose touch input can be switched off with setCanTouch; all three constructors start
 * with touch allowed.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * seekBar控制能否滑动
 */
public class MediaSeekBar extends AppCompatSeekBar {
    private boolean mEnable;

    public MediaSeekBar(Context context) {
        super(context);
        mEnable = true;
    }

    public MediaSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEnable = true;

    }

    public MediaSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mEnable = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When touch is off, the event is refused by returning false, so drags never move the
        // thumb, while progress set in code still applies.
        if (mEnable) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }

    }

    public void setCanTouch(boolean enable) {
        mEnable = enable;
    }
}
