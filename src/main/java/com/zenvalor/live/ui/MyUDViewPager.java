/*
 * A vertical ViewPager that loops and can advance by itself. The adapter is expected to pad both
 * ends: when scrolling reaches state 0 on page 0 it jumps without animation to count-2, and on the
 * last page it jumps to 1. run() steps one page forward and reposts itself every 3 seconds while
 * there are more than three pages. It skips the step while a finger is down, and something outside
 * must post it the first time.
 */
package com.zenvalor.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.youngkaaa.yviewpager.YViewPager;

/**
 * 上下方向循环自动轮播的ViewPager
 */

public class MyUDViewPager extends YViewPager implements Runnable {

    /**
     * Set on ACTION_DOWN and cleared on UP or CANCEL, and read by run() to hold the auto-advance.
     */
    private boolean touching;

    private int mCurrentPosition;

    private float mTargetIndex = -1;

    private float mYDown;

    private float mYMove;

    public MyUDViewPager(Context context) {
        this(context, null);
    }

    public MyUDViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // With a count of 5, landing on page 0 jumps to 3 and landing on 4 jumps to 1. The
                // jump updates mCurrentPosition through onPageSelected.
                if (state == 0) {
                    if (mCurrentPosition == 0) {
                        mCurrentPosition = getAdapter().getCount() - 2;
                        setCurrentItem(mCurrentPosition, false);
                    } else if (mCurrentPosition == getAdapter().getCount()-1) {
                        setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Called for every event so that parent containers do not take over the drags.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void run() {
        int count = getAdapter().getCount();
        if (count > 0 && !touching) {
            int nextIndex = getCurrentItem() + 1;
            // Wraps past the end to page 1. With a count of 5 and the current page 4, next is 5,
            // so it moves to 1.
            setCurrentItem(nextIndex >= getAdapter().getCount() ? 1 : nextIndex, true);
        }
        // With three or fewer pages nothing reposts, so the loop ends after this step.
        if (count > 3) {
            postDelayed(this,3000);
        }
    }

}
