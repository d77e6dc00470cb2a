/*
 * Holds the settings for a tour-guide overlay: background color or bitmap, hole style and radius,
 * click blocking, enter and exit animations, and a click listener. Every setter returns this for
 * chaining, and the fields are public so they can be read directly. The no-argument constructor
 * blocks clicks, uses a partly transparent black background and a circular hole.
 */
package com.zenvalor.live.component.tourguide;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;

public class Overlay {

    /**
     * Sentinel value for unset settings; both constructors overwrite the initial color.
     */
    public static final int NOT_SET = -1;

    /**
     * Defaults to false, since no constructor sets it.
     */
    public boolean mDisableClickThroughHole;
    public boolean mDisableClick;
    public int mBackgroundColor = NOT_SET;
    public Style mStyle;
    public Animation mEnterAnimation;
    public Animation mExitAnimation;
    public View.OnClickListener mOnClickListener;
    private Bitmap mBackgroundBitmap = null;
    /**
     * Stays -1 until setHoleRadius assigns a value.
     */
    public int mHoleRadius = -1;

    public Bitmap getBackgroundBitmap() {
        return mBackgroundBitmap;
    }

    public Overlay setBackgroundBitmap(Bitmap backgroundBitmap) {
        mBackgroundBitmap = backgroundBitmap;
        return this;
    }

    public Overlay() {
        // The string is an ARGB hex color: black with partial alpha.
        this(true, Color.parseColor("#99000000"), Style.Circle);
    }

    public Overlay(boolean disableClick, int backgroundColor, Style style) {
        this.mDisableClick = disableClick;
        this.mBackgroundColor = backgroundColor;
        this.mStyle = style;
    }

    public Overlay setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
        return this;
    }

    public Overlay disableClick(boolean disable) {
        mDisableClick = disable;
        return this;
    }

    public Overlay disableClickThroughHole(boolean disableClickThroughHole) {
        mDisableClickThroughHole = disableClickThroughHole;
        return this;
    }

    public Overlay setStyle(Style style) {
        mStyle = style;
        return this;
    }

    public Overlay setEnterAnimation(Animation animation) {
        mEnterAnimation = animation;
        return this;
    }

    public Overlay setExitAnimation(Animation animation) {
        mExitAnimation = animation;
        return this;
    }

    public Overlay setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        return this;
    }

    /**
     * Set hole radius.
     * @param holeRadius hole radius.
     */
    public Overlay setHoleRadius(int holeRadius) {
        mHoleRadius = holeRadius;
        return this;
    }

    /**
     * Shape of the cutout drawn in the overlay; NoHole is one of the three choices.
     */
    public enum Style {
        Circle, RoundRectangle, NoHole
    }
}
