package com.zenvalor.live.util;

import android.graphics.Rect;
import android.view.View;

public class PositionHelper {

    /**
     * The view's bounds in screen coordinates, comparable with MotionEvent.getRawX/getRawY.
     */
    public static Rect getRealVisibleRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
