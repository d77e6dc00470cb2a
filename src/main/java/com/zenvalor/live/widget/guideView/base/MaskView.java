/*
 * Takes its parent's full size, measures each component view within that size, then places each
 * one by its anchor around the hole and shifts it by its offsets in dp. addComponent stores each
 * child's Component in its tag and onLayout reads it from there, so children must be added through
 * addComponent. onDraw fills everything except the hole with black at the configured alpha, using
 * an even-odd path. When outside touches are allowed, the mask does not take touches.
 */
package com.zenvalor.live.widget.guideView.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The overlay of a Guide: dims the window except for the hole and lays the component views out
 * around the hole.
 */
class MaskView extends ViewGroup {

    private final GuideBuilder mConfig;
    private final RectF mHole;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    MaskView(Context context, GuideBuilder config, RectF hole) {
        super(context);
        mConfig = config;
        mHole = hole;
        mPaint.setColor(0xFF000000);
        // The alpha is set after setColor because setColor replaces the alpha too.
        mPaint.setAlpha(config.mAlpha);
        // ViewGroups skip onDraw by default; clearing this flag makes the mask draw.
        setWillNotDraw(false);
    }

    void addComponent(Component component, View view) {
        view.setTag(component);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            // At-most specs let wrap-content children size themselves, up to the mask's size.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The tag set in addComponent; a child added any other way would not have it.
            Component c = (Component) child.getTag();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            float x;
            float y;
            switch (c.getAnchor()) {
                case Component.ANCHOR_LEFT:
                    // LEFT puts the child's right edge on the hole's left edge, and fit aligns it
                    // along the hole's vertical side.
                    x = mHole.left - w;
                    y = fit(c.getFitPosition(), mHole.top, mHole.bottom, h);
                    break;
                case Component.ANCHOR_RIGHT:
                    x = mHole.right;
                    y = fit(c.getFitPosition(), mHole.top, mHole.bottom, h);
                    break;
                case Component.ANCHOR_TOP:
                    x = fit(c.getFitPosition(), mHole.left, mHole.right, w);
                    y = mHole.top - h;
                    break;
                case Component.ANCHOR_BOTTOM:
                    x = fit(c.getFitPosition(), mHole.left, mHole.right, w);
                    y = mHole.bottom;
                    break;
                default:
                    // ANCHOR_OVER and any unknown anchor centre the child on the hole.
                    x = mHole.centerX() - w / 2f;
                    y = mHole.centerY() - h / 2f;
                    break;
            }
            // Offsets are in dp, so they are multiplied by density; 10 dp at density 3 moves the
            // child 30 px.
            int left = (int) (x + c.getXOffset() * density);
            int top = (int) (y + c.getYOffset() * density);
            child.layout(left, top, left + w, top + h);
        }
    }

    /**
     * Start of a child of the given size placed along [start, end] by the fit position.
     */
    private static float fit(int fitPosition, float start, float end, int size) {
        // Along a hole from 90 to 160 with a size of 30: START gives 90, END gives 130, and any
        // other value centres at 110.
        if (fitPosition == Component.FIT_START) {
            return start;
        }
        if (fitPosition == Component.FIT_END) {
            return end - size;
        }
        return (start + end - size) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        // With even-odd filling, the hole lies inside the full rectangle and is covered twice, so
        // it stays unfilled and the target shows through.
        mPath.setFillType(Path.FillType.EVEN_ODD);
        mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (!mConfig.mOverlayTarget) {
            if (mConfig.mGraphStyle == GuideBuilder.CIRCLE) {
                // The circle's diameter is the larger side of the hole, so a 70 by 60 hole gives a
                // radius of 35.
                mPath.addCircle(mHole.centerX(), mHole.centerY(), Math.max(mHole.width(), mHole.height()) / 2f, Path.Direction.CW);
            } else {
                // The corner radius is in pixels.
                mPath.addRoundRect(mHole, mConfig.mCorner, mConfig.mCorner, Path.Direction.CW);
            }
        }
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mConfig.mOutsideTouchable) {
            // Returning false leaves the touch unconsumed, so it goes on to the views below the
            // mask.
            return false;
        }
        return super.onTouchEvent(event);
    }
}
