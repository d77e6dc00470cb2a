/*
 * Crops the drawn image to an oval by clipping the canvas to a path, which onSizeChanged rebuilds
 * for each new size.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView that shows its image cropped to the oval filling its bounds.
 */
public class OvalImageView extends AppCompatImageView {

    private final Path mClipPath = new Path();

    public OvalImageView(Context context) {
        this(context, null);
    }

    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mClipPath.reset();
        // The oval spans the full view bounds and ignores padding, so a 100 × 60 view gets an
        // ellipse 100 wide and 60 high.
        mClipPath.addOval(new RectF(0, 0, w, h), Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and then restoring to that count removes the clip after the image is drawn, so
        // later drawing on the same canvas is not cropped.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
