package com.zenvalor.live.util;

import android.view.View;

public class ViewControlUtil {

    /**
     * Sets the visibility only when it changes; a null view is ignored.
     */
    public static void setViewVisStatus(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
