/*
 * Shrinks the text one whole pixel at a time, starting from 70 px, until the current text measured
 * as a single run fits the width the parent offers. Each measure pass recomputes the size, so
 * whenever the width is nonzero any size set in XML or through setTextSize is replaced.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

public class AutoAlignTextView extends AppCompatTextView {
    public AutoAlignTextView(Context context) {
        super(context);
    }

    public AutoAlignTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoAlignTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        // Math.max keeps the width at zero when padding exceeds the spec size, and a zero width
        // skips resizing entirely.
        int width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec)
                - getCompoundPaddingLeft() - getCompoundPaddingRight());
        // This uses the spec size minus the horizontal padding.
        judgeTextSize(width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 判断字号
     */
    private void judgeTextSize(float canvasWidth) {
        // The whole text is measured as one line; wrapping is not considered.
        String allText = getText().toString();
        int fontSize = 70;
        if (canvasWidth != 0) {
            TextPaint textPaint = new TextPaint(getPaint());
            textPaint.setTextSize(70);
            float textWidth = textPaint.measureText(allText);
            // Text width scales about linearly with size, so text 300 px wide at 70 px in a 150 px
            // space ends near 35 px; empty text measures 0 and keeps 70.
            while (textWidth > canvasWidth) {
                fontSize -= 1;
                textPaint.setTextSize(fontSize);
                textWidth = textPaint.measureText(allText);
            }
            // The pixel unit matches the size the paint was measured at, since plain setTextSize
            // takes sp.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        }
    }
}
