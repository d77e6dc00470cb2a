/*
 * Draws a 270-degree arc and moves its start angle 8 degrees each frame, scheduling the next frame
 * about 16 ms later while the view is visible.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small indeterminate spinner: a rotating arc, drawn while the view is visible.
 */
public class ProgressWheel extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mAngle;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // Sets a 2dp stroke, for example 6px at density 3.
        mPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        mPaint.setColor(0xFF999999);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mPaint.getStrokeWidth() / 2;
        // The arc sits in a square of the smaller content side, inset by half the stroke so the
        // stroke isn't cut off at the edges. For example, 40 × 60 content with a 6px stroke gives
        // a 34px square starting 3px inside the padding.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + inset;
        float top = getPaddingTop() + inset;
        mRect.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawArc(mRect, mAngle, 270, false, mPaint);
        // The modulo keeps the angle between 0 and 352, in steps of 8.
        mAngle = (mAngle + 8) % 360;
        // Only this view's own visibility is checked, not that of its parents.
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(16);
        }
    }
}
