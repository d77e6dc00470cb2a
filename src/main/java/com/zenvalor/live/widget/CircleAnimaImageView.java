/*
 * Draws, over the round image, a 90-degree arc that advances 10 degrees per frame while loading is
 * on; startLoading and stopLoading flip the flag and redraw, and each draw schedules the next one
 * about 16 ms later until the flag is cleared.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Round play button that can show a spinning arc around itself while the audio is loading.
 */
public class CircleAnimaImageView extends CircleImageView {

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private boolean mLoading;
    private float mStartAngle;

    public CircleAnimaImageView(Context context) {
        this(context, null);
    }

    public CircleAnimaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        mArcPaint.setColor(0xFFF73657);
    }

    public void startLoading() {
        mLoading = true;
        invalidate();
    }

    public void stopLoading() {
        mLoading = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLoading) {
            // Insetting by half the stroke keeps the whole stroke inside the view: with a 4 px
            // stroke on a 100x80 view the square is 80 wide and the arc box spans 12 to 88 across
            // and 2 to 78 down.
            float inset = mArcPaint.getStrokeWidth() / 2;
            float size = Math.min(getWidth(), getHeight());
            float left = (getWidth() - size) / 2 + inset;
            float top = (getHeight() - size) / 2 + inset;
            mArcRect.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
            canvas.drawArc(mArcRect, mStartAngle, 90, false, mArcPaint);
            mStartAngle = (mStartAngle + 10) % 360;
            postInvalidateDelayed(16);
        }
    }
}
