/*
 * Draws a pill-shaped frame behind the text with one Paint, whose colour comes from setColor and
 * whose style follows the selected state.
 */
package com.zenvalor.live.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;

/**
 * Label tag: text in a rounded frame of the set colour; while selected the frame is filled.
 */
public class TextViewBordChange extends AppCompatTextView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;

    public TextViewBordChange(Context context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        int h = (int) (12 * mDensity);
        int v = (int) (5 * mDensity);
        setPadding(h, v, h, v);
        setGravity(Gravity.CENTER);
        setTextSize(13);
        // The frame line is 1 dp wide.
        mPaint.setStrokeWidth(mDensity);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Redraws so that the fill follows the new selected state.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rect is inset by half the stroke so the line is not cut at the view edges. At
        // density 2, a 100 x 40 view gets a rect from 1,1 to 99,39 with radius 19, which makes a
        // full pill.
        float half = mPaint.getStrokeWidth() / 2;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        float radius = mRect.height() / 2;
        mPaint.setStyle(isSelected() ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // The frame is drawn first, so the text lies on top of it.
        super.onDraw(canvas);
    }
}
