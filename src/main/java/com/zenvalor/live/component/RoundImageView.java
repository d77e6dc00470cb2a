/*
 * Image view whose clip path is rebuilt to the view's size in onSizeChanged and applied around the
 * ImageView drawing in onDraw. The background is drawn before onDraw, so it is not clipped.
 */
package com.zenvalor.live.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.zenvalor.live.R;

/**
 * ImageView that draws its image with rounded corners (attribute roundCornerRadius, 4dp by
 * default).
 */
public class RoundImageView extends AppCompatImageView {

    private static final float DEFAULT_CORNER_DP = 4f;

    private final Path mClipPath = new Path();
    private final float mRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyleAttr, 0);
        // The attribute may be given in any dimension unit and is returned in pixels; the default
        // of 4 dp becomes 8 px at a density of 2.
        mRadius = a.getDimension(R.styleable.RoundImageView_roundCornerRadius,
                DEFAULT_CORNER_DP * context.getResources().getDisplayMetrics().density);
        a.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mClipPath.reset();
        // The path spans the whole view, padding included.
        mClipPath.addRoundRect(new RectF(0, 0, w, h), mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The save and restore keep the clip to the image; whatever is drawn after onDraw is not
        // clipped.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
