/*
 * Wraps a view built through on(view)...create() and paints a press highlight over it. The Builder
 * collects colour, alpha, overlay and in-adapter settings; create then moves the child into a new
 * layout at the child's old index, using its old layout params. onInterceptTouchEvent records the
 * touch position and the pressed state without consuming the event. dispatchDraw then draws the
 * circle before or after the child, depending on overlay.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Touch feedback for a view: the view is put inside this layout (in its place in the parent), and
 * while it is pressed a circle of the ripple colour is drawn from the touch point, over the view
 * when overlay is set. Built with on(view)...create().
 */
public class MaterialRippleLayout extends FrameLayout {
    /**
     * Colour and alpha are set once, by Builder.create.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mOverlay;
    /**
     * Stored only so it can be read back through isRippleInAdapter; none of the drawing or touch
     * code here uses it.
     */
    private boolean mInAdapter;
    private float mX;
    private float mY;
    private boolean mPressed;

    public MaterialRippleLayout(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public static Builder on(View view) {
        return new Builder(view);
    }

    public boolean isRippleInAdapter() {
        return mInAdapter;
    }

    /**
     * Returns false so the event still goes on to the child. The pressed flag is on for DOWN and
     * MOVE and off for UP, CANCEL or any other action, and a redraw is requested.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mX = ev.getX();
        mY = ev.getY();
        int action = ev.getActionMasked();
        mPressed = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        invalidate();
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!mOverlay) {
            drawRipple(canvas);
        }
        super.dispatchDraw(canvas);
        if (mOverlay) {
            drawRipple(canvas);
        }
    }

    private void drawRipple(Canvas canvas) {
        if (mPressed) {
            // The radius is the larger of width and height, for example 200 in a 200 × 80 layout,
            // so the circle reaches that far in every direction from the touch point.
            canvas.drawCircle(mX, mY, Math.max(getWidth(), getHeight()), mPaint);
        }
    }

    public static class Builder {
        private final View mChild;
        /**
         * The default is opaque black, drawn at 0.2 alpha.
         */
        private int mColor = 0xFF000000;
        private float mAlpha = 0.2f;
        private boolean mOverlay;
        private boolean mInAdapter;

        Builder(View child) {
            mChild = child;
        }

        public Builder rippleColor(int color) {
            mColor = color;
            return this;
        }

        public Builder rippleAlpha(float alpha) {
            mAlpha = alpha;
            return this;
        }

        public Builder rippleOverlay(boolean overlay) {
            mOverlay = overlay;
            return this;
        }

        public Builder rippleInAdapter(boolean inAdapter) {
            mInAdapter = inAdapter;
            return this;
        }

        public MaterialRippleLayout create() {
            MaterialRippleLayout layout = new MaterialRippleLayout(mChild.getContext());
            layout.mPaint.setColor(mColor);
            // The 0..1 alpha is scaled to 0..255 and replaces the colour's own alpha; for example,
            // 0.2 gives 51.
            layout.mPaint.setAlpha((int) (mAlpha * 255));
            layout.mOverlay = mOverlay;
            layout.mInAdapter = mInAdapter;
            // The params and index are read before the child is removed, so the wrapper takes
            // exactly the child's place and size in its parent.
            ViewGroup.LayoutParams params = mChild.getLayoutParams();
            ViewGroup parent = (ViewGroup) mChild.getParent();
            int index = 0;
            if (parent != null) {
                index = parent.indexOfChild(mChild);
                parent.removeView(mChild);
            }
            // Inside the wrapper, the child fills the whole layout.
            layout.addView(mChild, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (parent != null) {
                parent.addView(layout, index, params);
            } else if (params != null) {
                layout.setLayoutParams(params);
            }
            return layout;
        }
    }
}
