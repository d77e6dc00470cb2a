/*
 * Holds the gravity and color of a tour-guide pointer, which default to centered and white. Both
 * setters return this for chaining, and the fields are public.
 */
package com.zenvalor.live.component.tourguide;

import android.graphics.Color;
import android.view.Gravity;

public class Pointer {

    public int mGravity = Gravity.CENTER;
    public int mColor = -1;

    public Pointer() {
        this(Gravity.CENTER, Color.parseColor("#FFFFFF"));
    }

    public Pointer(int gravity, int color) {
        this.mGravity = gravity;
        this.mColor = color;
    }

    public Pointer setColor(int color) {
        this.mColor = color;
        return this;
    }

    public Pointer setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }
}
