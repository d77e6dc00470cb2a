/*
 * Counts down to an end kept as an elapsedRealtime timestamp, so the shown time stays right even
 * when a tick runs late. setTimes fixes that end and draws at once, and mTick then redraws and
 * re-posts itself every second until the time is up. mCounting records that a countdown is still
 * running, so reattaching resumes it, while detaching only drops the pending tick.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.zenvalor.live.util.TimeUtil;

import java.util.List;

/**
 * TextView showing a countdown ("剩余 HH:mm:ss", with days in front when there are any) that
 * ticks every second while the view is attached.
 */
public class TimeTextView extends AppCompatTextView {

    private long mEndElapsed;
    private boolean mCounting;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Once the end has passed, left is zero or negative; it is still shown, and the chain
            // stops.
            long left = mEndElapsed - SystemClock.elapsedRealtime();
            showLeft(left);
            if (left > 0) {
                postDelayed(this, 1000);
            } else {
                mCounting = false;
            }
        }
    };

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param millisLeft milliseconds until the end
     */
    public void setTimes(long millisLeft) {
        // Removing any pending tick keeps repeated calls from running two tick chains at once.
        removeCallbacks(mTick);
        mEndElapsed = SystemClock.elapsedRealtime() + millisLeft;
        mCounting = true;
        mTick.run();
    }

    private void showLeft(long millisLeft) {
        List<String> parts = TimeUtil.getCountDownTime(millisLeft);
        String clock = parts.get(1) + ":" + parts.get(2) + ":" + parts.get(3);
        // parts.get(0) is the day count; when it is "0", only the three clock parts, joined by
        // colons, follow the prefix.
        setText("0".equals(parts.get(0)) ? "剩余 " + clock : "剩余 " + parts.get(0) + "天 " + clock);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCounting) {
            mTick.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}
