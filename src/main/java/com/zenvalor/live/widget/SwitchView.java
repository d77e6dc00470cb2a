/*
 * Draws an on/off switch as a rounded track, whose colour is blended from grey to green by
 * mProgress, and a white knob whose centre slides along the track with the same value. mOpened is
 * the logical state and mProgress the drawn position. setOpened sets both at once. toggleSwitch
 * sets mOpened at once and animates mProgress from wherever it currently is. A tap changes neither
 * by itself when a listener is set, so the drawn state moves only when one of those two methods is
 * called.
 */
package com.zenvalor.live.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * iOS-style on/off switch. A tap does not flip it by itself: it asks the listener
 * (toggleToOn / toggleToOff), and the listener decides by calling toggleSwitch. Without a
 * listener a tap flips the switch.
 */
public class SwitchView extends View {

    /**
     * Both callback forms exist (SwitchView and View argument); override either one.
     */
    public interface OnStateChangedListener {
        /**
         * The click handler passes the SwitchView form, and this default forwards it to the View
         * overload, so a listener that overrides only the View form is still reached; overriding
         * neither makes a tap do nothing.
         */
        default void toggleToOn(SwitchView view) {
            toggleToOn((View) view);
        }

        default void toggleToOff(SwitchView view) {
            toggleToOff((View) view);
        }

        default void toggleToOn(View view) {
        }

        default void toggleToOff(View view) {
        }
    }

    /**
     * ARGB colours of the track at progress 0 and 1; blend interpolates between them for every
     * frame in between.
     */
    private static final int COLOR_ON = 0xFF4BD763;
    private static final int COLOR_OFF = 0xFFE3E3E3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mOpened;
    /**
     * 0 = off position, 1 = on position.
     */
    private float mProgress;
    /**
     * The running animation, kept so that a later toggleSwitch or setOpened can cancel it first;
     * null until the first toggleSwitch.
     */
    private ValueAnimator mAnimator;
    private OnStateChangedListener mListener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a tap flips the state at once, with the animation.
                if (mListener == null) {
                    toggleSwitch(!mOpened);
                } else if (mOpened) {
                    mListener.toggleToOff(SwitchView.this);
                } else {
                    mListener.toggleToOn(SwitchView.this);
                }
            }
        });
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    public boolean isOpened() {
        return mOpened;
    }

    /**
     * Sets the state without animation.
     */
    public void setOpened(boolean opened) {
        // Cancelling first stops a running animation's update listener from overwriting mProgress
        // after it is set here.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mOpened = opened;
        mProgress = opened ? 1f : 0f;
        invalidate();
    }

    /**
     * Moves the switch to the state with a short animation.
     */
    public void toggleSwitch(boolean open) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mOpened = open;
        // Starting from the current mProgress rather than the old end value makes a toggle during
        // a running animation reverse smoothly from where the knob is; for example, toggling on at
        // 0.4 animates 0.4 to 1.
        mAnimator = ValueAnimator.ofFloat(mProgress, open ? 1f : 0f);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 51 by 31 dp, which is 102 by 62 px at density 2; resolveSize keeps an
        // exact parent size and caps the size at an at-most limit.
        int width = resolveSize((int) (51 * density), widthMeasureSpec);
        int height = resolveSize((int) (31 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A radius of half the height makes both ends of the track semicircles.
        float radius = h / 2;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(blend(COLOR_OFF, COLOR_ON, mProgress));
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        // The knob is inset by 6% of the height; on a 62 px tall view that is 3.72 px, leaving a
        // knob radius of 27.28.
        float inset = h * 0.06f;
        float knobRadius = radius - inset;
        // The knob centre runs from radius at progress 0 to w minus radius at progress 1; on a 102
        // by 62 view that is from 31 to 71.
        float cx = radius + (w - 2 * radius) * mProgress;
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, radius, knobRadius, mPaint);
    }

    /**
     * Linear interpolation per channel: t 0 returns from and t 1 returns to. At t 0.5 the red
     * channels 227 and 75 give 151. The alpha channel uses an unsigned shift because the top byte
     * is set.
     */
    private static int blend(int from, int to, float t) {
        int a = (int) (((from >>> 24) & 0xFF) + (((to >>> 24) & 0xFF) - ((from >>> 24) & 0xFF)) * t);
        int r = (int) (((from >> 16) & 0xFF) + (((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * t);
        int g = (int) (((from >> 8) & 0xFF) + (((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * t);
        int b = (int) ((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * t);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
