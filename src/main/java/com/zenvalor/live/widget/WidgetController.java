package com.zenvalor.live.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Moves views by changing their layout margins.
 */
public class WidgetController {

    /**
     * Places the view at x pixels from the left edge of its parent.
     */
    public static void setLayoutX(View view, int x) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).leftMargin = x;
            view.setLayoutParams(params);
        } else {
            view.setTranslationX(x - view.getLeft());
        }
    }
}
