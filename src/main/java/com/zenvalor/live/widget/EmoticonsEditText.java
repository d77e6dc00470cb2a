/*
 * Adds nothing beyond its two constructors, so it behaves exactly as the support library's
 * AppCompatEditText does.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Input box of the comment and chat bars.
 */
public class EmoticonsEditText extends AppCompatEditText {

    public EmoticonsEditText(Context context) {
        super(context);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
