/*
 * Draws a guide tip over the current activity. show adds one full-window OverlayLayer to the decor
 * view, cut open around the target's rectangle, and then optionally a pulsing dot at the target's
 * centre and a tooltip placed above or below the target. The fluent setters only record options or
 * forward them to the Overlay object, so they must come before playOn; the layer reads the
 * Overlay's style, colour and click settings on every draw and touch. A TourGuide holds at most
 * one layer: show does nothing while mLayer is set, and cleanUp stops the animation and detaches
 * the layer.
 */
package com.zenvalor.live.component.tourguide;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tip over a view: an overlay with a hole around the view (Overlay), a pulsing pointer on it
 * (Pointer) and a tooltip with a description above or below it. Configure with the fluent
 * setters, show with playOn(view), remove with cleanUp().
 */
public class TourGuide {

    /**
     * How the pointer animates: Click pulses on the target.
     */
    public enum Technique {
        Click
    }

    private final Activity mActivity;
    private Pointer mPointer;
    private final Overlay mOverlay = new Overlay();
    private boolean mToolTipShadow = true;
    /**
     * By default the tooltip is placed below the target.
     */
    private int mToolTipGravity = Gravity.BOTTOM;
    private String mDescription;
    private int mDescriptionBackgroundId;
    private int mArrowColor = 0xFF000000;
    private int mDescriptionTextColor = 0xFFFFFFFF;
    /**
     * WRAP_CONTENT by default, so the description text decides the tooltip's width.
     */
    private int mToolTipWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * The layer currently attached to the decor view, or null; it also marks whether a tip is
     * showing.
     */
    private FrameLayout mLayer;
    /**
     * Kept so that cleanUp can stop the endless pulse; an infinite animator keeps running until it
     * is cancelled.
     */
    private ValueAnimator mPointerAnimator;

    private TourGuide(Activity activity) {
        mActivity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    public TourGuide with(Technique technique) {
        return this;
    }

    public TourGuide setPointer(Pointer pointer) {
        mPointer = pointer;
        return this;
    }

    public TourGuide setToolTipShadow(boolean shadow) {
        mToolTipShadow = shadow;
        return this;
    }

    /**
     * Gravity.TOP puts the tooltip above the target, anything else below it.
     */
    public TourGuide setToolTipGravity(int gravity) {
        mToolTipGravity = gravity;
        return this;
    }

    public TourGuide setToolTipDescription(String description) {
        mDescription = description;
        return this;
    }

    public TourGuide setToolTipDescriptionBackgroundId(int backgroundId) {
        mDescriptionBackgroundId = backgroundId;
        return this;
    }

    /**
     * Colour of the small arrow between the tooltip and the target.
     */
    public TourGuide setToolTip3LineColor(int color) {
        mArrowColor = color;
        return this;
    }

    public TourGuide setToolTipDescriptionTextColor(int color) {
        mDescriptionTextColor = color;
        return this;
    }

    /**
     * Width in pixels of the tooltip.
     */
    public TourGuide setToolTipsetOverlayWidth(int width) {
        mToolTipWidth = width;
        return this;
    }

    public TourGuide setOverlayBackgroundColor(int color) {
        mOverlay.setBackgroundColor(color);
        return this;
    }

    public TourGuide overlayDisableClick(boolean disable) {
        mOverlay.disableClick(disable);
        return this;
    }

    public TourGuide overlayDisableClickThroughHole(boolean disable) {
        mOverlay.disableClickThroughHole(disable);
        return this;
    }

    public TourGuide setOverlayStyle(Overlay.Style style) {
        mOverlay.setStyle(style);
        return this;
    }

    public TourGuide setOverlayOnClickListener(View.OnClickListener listener) {
        mOverlay.setOnClickListener(listener);
        return this;
    }

    /**
     * Shows the tip on the target once the target has been laid out.
     */
    public TourGuide playOn(final View target) {
        // A null target or a finishing activity makes playOn do nothing. It still returns this so
        // that chained calls keep working.
        if (target == null || mActivity.isFinishing()) {
            return this;
        }
        // A size of 0 by 0 means the target has not been laid out yet. Posting to the target's
        // queue defers show until layout has run and the position and size are real. A target that
        // is zero in only one dimension is shown at once.
        if (target.getWidth() == 0 && target.getHeight() == 0) {
            target.post(new Runnable() {
                @Override
                public void run() {
                    show(target);
                }
            });
        } else {
            show(target);
        }
        return this;
    }

    private void show(View target) {
        // A second show while a layer is attached is ignored, so repeated playOn calls never stack
        // overlays.
        if (mLayer != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        int[] loc = new int[2];
        // Window coordinates line up with the layer's own because the layer fills the decor view
        // from its origin. For example, a target at (40, 300) sized 200 by 80 gives the hole (40,
        // 300, 240, 380).
        target.getLocationInWindow(loc);
        RectF hole = new RectF(loc[0], loc[1], loc[0] + target.getWidth(), loc[1] + target.getHeight());

        mLayer = new OverlayLayer(mActivity, mOverlay, hole);
        // Setting the listener on the layer also makes the layer clickable, so OverlayLayer's
        // super.dispatchTouchEvent can consume taps outside the hole.
        if (mOverlay.mOnClickListener != null) {
            mLayer.setOnClickListener(mOverlay.mOnClickListener);
        }
        decor.addView(mLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (mPointer != null) {
            addPointer(hole);
        }
        if (mDescription != null) {
            // The decor width is captured now and used later to keep the tooltip inside the window
            // horizontally.
            addToolTip(hole, decor.getWidth());
        }
    }

    /**
     * The dot is 20dp and is centred on the hole by its margins. At density 3 it is 60px, so a
     * hole centred at (140, 340) gives margins of (110, 310). The pulse scales the dot from 1 to
     * 0.6 and back, 600ms each way, without end.
     */
    private void addPointer(RectF hole) {
        int size = dp(20);
        View pointer = new View(mActivity);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(mPointer.mColor);
        pointer.setBackground(dot);
        pointer.setAlpha(0.8f);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.leftMargin = (int) (hole.centerX() - size / 2f);
        lp.topMargin = (int) (hole.centerY() - size / 2f);
        mLayer.addView(pointer, lp);
        mPointerAnimator = ObjectAnimator.ofPropertyValuesHolder(pointer,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.6f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.6f));
        mPointerAnimator.setDuration(600);
        mPointerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mPointerAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mPointerAnimator.start();
    }

    private void addToolTip(final RectF hole, final int windowWidth) {
        // The above flag decides both the order of the children (text then arrow, or arrow then
        // text) and the arrow's direction, so the arrow always sits between the text and the
        // target.
        final boolean above = mToolTipGravity == Gravity.TOP;
        final LinearLayout toolTip = new LinearLayout(mActivity);
        toolTip.setOrientation(LinearLayout.VERTICAL);
        toolTip.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView text = new TextView(mActivity);
        text.setText(mDescription);
        text.setTextColor(mDescriptionTextColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setGravity(Gravity.CENTER);
        text.setPadding(dp(12), dp(8), dp(12), dp(8));
        if (mDescriptionBackgroundId != 0) {
            text.setBackgroundResource(mDescriptionBackgroundId);
        }
        if (mToolTipShadow) {
            text.setElevation(dp(4));
        }
        View arrow = new ArrowView(mActivity, mArrowColor, above);
        LinearLayout.LayoutParams arrowLp = new LinearLayout.LayoutParams(dp(12), dp(6));
        if (above) {
            toolTip.addView(text, new LinearLayout.LayoutParams(mToolTipWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            toolTip.addView(arrow, arrowLp);
        } else {
            toolTip.addView(arrow, arrowLp);
            toolTip.addView(text, new LinearLayout.LayoutParams(mToolTipWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Added invisible so it can be measured first; otherwise it would briefly appear at the
        // layer's top-left corner before being moved.
        toolTip.setVisibility(View.INVISIBLE);
        mLayer.addView(toolTip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        toolTip.post(new Runnable() {
            @Override
            public void run() {
                // Centres the tooltip on the hole, then clamps x to the range 0 to windowWidth
                // minus the tooltip width. For example, a 300px tooltip over a hole centred at x =
                // 50 gives -100, clamped to 0; at x = 1000 in a 1080px window it gives 850,
                // clamped to 780. Above the target, the tooltip's bottom edge meets the hole's
                // top; below it, its top edge meets the hole's bottom.
                float x = hole.centerX() - toolTip.getWidth() / 2f;
                x = Math.max(0, Math.min(x, windowWidth - toolTip.getWidth()));
                float y = above ? hole.top - toolTip.getHeight() : hole.bottom;
                toolTip.setX(x);
                toolTip.setY(y);
                toolTip.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Can be called at any time, repeatedly or before any show, because each step checks for null.
     * Removing the layer also removes the pointer and tooltip, since they are its children.
     */
    public void cleanUp() {
        if (mPointerAnimator != null) {
            mPointerAnimator.cancel();
            mPointerAnimator = null;
        }
        if (mLayer != null && mLayer.getParent() instanceof ViewGroup) {
            ((ViewGroup) mLayer.getParent()).removeView(mLayer);
        }
        mLayer = null;
    }

    private int dp(float value) {
        // Truncates toward zero; for example, 20 at density 2.625 is 52.5, giving 52px.
        return (int) (value * mActivity.getResources().getDisplayMetrics().density);
    }

    /**
     * Full-window layer: paints the overlay colour around the hole and decides which touches it
     * keeps.
     */
    private static class OverlayLayer extends FrameLayout {
        private final Overlay mOverlay;
        private final RectF mHole;
        /**
         * The Paint and Path are reused on every draw instead of being allocated in onDraw.
         */
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        OverlayLayer(Context context, Overlay overlay, RectF hole) {
            super(context);
            mOverlay = overlay;
            mHole = hole;
            mPaint.setColor(overlay.mBackgroundColor);
            // A FrameLayout skips onDraw by default; clearing this flag lets the overlay colour be
            // painted.
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mPath.reset();
            // With EVEN_ODD filling, the area covered by both the full rectangle and the hole
            // shape is left unpainted, which cuts the hole. A style that is neither Circle nor
            // RoundRectangle adds no hole, so the whole layer is tinted.
            mPath.setFillType(Path.FillType.EVEN_ODD);
            mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (mOverlay.mStyle == Overlay.Style.Circle) {
                // With no radius set, the circle encloses the whole target: a 100 by 100 hole
                // gives a diagonal of 141.4 and a radius of about 70.7.
                float radius = mOverlay.mHoleRadius > 0 ? mOverlay.mHoleRadius
                        : (float) Math.hypot(mHole.width(), mHole.height()) / 2f;
                mPath.addCircle(mHole.centerX(), mHole.centerY(), radius, Path.Direction.CW);
            } else if (mOverlay.mStyle == Overlay.Style.RoundRectangle) {
                // The corner radius is 10 pixels and is not scaled by density.
                mPath.addRoundRect(mHole, 10, 10, Path.Direction.CW);
            }
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Touch coordinates are relative to the layer, which shares its origin with the window
            // coordinates the hole was built from.
            boolean inHole = mHole.contains(ev.getX(), ev.getY());
            // With the NoHole style the target area is covered like the rest of the layer, so
            // touches there go to the handling below.
            if (inHole && mOverlay.mStyle != Overlay.Style.NoHole) {
                // A touch on the hole reaches the target unless that is disabled.
                return mOverlay.mDisableClickThroughHole;
            }
            // Outside the hole, with clicks allowed and no overlay listener, returning false lets
            // the touch reach the views underneath as if the layer were not there.
            if (!mOverlay.mDisableClick && mOverlay.mOnClickListener == null) {
                return false;
            }
            // Otherwise children such as the tooltip, and then the layer's own listener, get the
            // touch first. When clicks are disabled, the touch is consumed even if none of them
            // handled it.
            return super.dispatchTouchEvent(ev) || mOverlay.mDisableClick;
        }
    }

    /**
     * Small triangle pointing from the tooltip to the target.
     */
    private static class ArrowView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        /**
         * True when the tooltip sits above the target, so the triangle's point is at its bottom
         * edge.
         */
        private final boolean mPointDown;

        ArrowView(Context context, int color, boolean pointDown) {
            super(context);
            mPaint.setColor(color);
            mPointDown = pointDown;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mPath.reset();
            // Each triangle spans the full width along one edge and narrows to the middle of the
            // opposite edge; at 12 by 6dp the arrow is twice as wide as it is tall.
            if (mPointDown) {
                mPath.moveTo(0, 0);
                mPath.lineTo(getWidth(), 0);
                mPath.lineTo(getWidth() / 2f, getHeight());
            } else {
                mPath.moveTo(0, getHeight());
                mPath.lineTo(getWidth(), getHeight());
                mPath.lineTo(getWidth() / 2f, 0);
            }
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
    }
}
