/*
 * Gives a text view pressed feedback without a selector drawable, by setting its alpha each time
 * the pressed state changes.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView that turns half transparent while pressed.
 */
public class AlphaTextView extends AppCompatTextView {

    public AlphaTextView(Context context) {
        this(context, null);
    }

    public AlphaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Release resets to full opacity, so any alpha set elsewhere is overwritten.
        setAlpha(pressed ? 0.5f : 1f);
    }
}
