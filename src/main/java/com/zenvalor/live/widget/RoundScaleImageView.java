/*
 * A RoundImageView whose height can follow its width by a fixed ratio from XML or setmScale; with
 * no positive ratio, it measures like its parent class.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zenvalor.live.R;
import com.zenvalor.live.component.RoundImageView;

public class RoundScaleImageView extends RoundImageView {

    private double mScale = -1;

    public RoundScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyleAttr, 0);
        // Reads index 2 of the RoundImageView styleable as a float defaulting to 0, which replaces
        // the -1 field default and keeps normal measuring.
        mScale = a.getFloat(2, 0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mScale <= 0d) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height comes from the width minus horizontal padding: width 300, padding 10 each
            // side and scale 0.5 give (300 - 20) * 0.5 = 140, forced with EXACTLY.
            int height = (int)((width - getPaddingLeft() - getPaddingRight()) * mScale);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    public void setmScale(double mScale) {
        this.mScale = mScale;
    }

}
