/*
 * An infinitely repeating 1.5 second animator drives mLevel from 0 to 1, shaped by the
 * interpolator. Each update redraws, and draw turns the level into both radius and alpha, so the
 * circle grows as it fades. stopAnimation cancels and resets the level to 0, which draws a circle
 * of zero radius.
 */
package com.zenvalor.live.widget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;

/**
 * The sound wave behind the record button: a circle of the given colour whose radius, up to the
 * given one, and fading follow the interpolator while the animation runs.
 */
public class WaveDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mRadius;
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);
    /**
     * The current animated value, read by draw.
     */
    private float mLevel;

    public WaveDrawable(int color, int radius) {
        mPaint.setColor(color);
        mRadius = radius;
        mAnimator.setDuration(1500);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mLevel = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
    }

    public void setWaveInterpolator(Interpolator interpolator) {
        mAnimator.setInterpolator(interpolator);
    }

    public void startAnimation() {
        mAnimator.start();
    }

    public void stopAnimation() {
        mAnimator.cancel();
        mLevel = 0;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // abs keeps an interpolator that dips below 0 from giving a negative radius. At level 0.25
        // the alpha is 191 and the radius is a quarter of mRadius.
        float level = Math.abs(mLevel);
        mPaint.setAlpha((int) (255 * (1 - level)));
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), mRadius * level, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the circle is drawn with partial alpha and the bounds outside it
        // stay empty.
        return PixelFormat.TRANSLUCENT;
    }
}
