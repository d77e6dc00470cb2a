/*
 * Keeps an activity's content view sized to the visible part of the window, so an on-screen
 * keyboard shrinks the view instead of covering it. assistActivity attaches a global-layout
 * listener to the first child of the content frame. On each layout pass where the visible height
 * has changed, possiblyResizeChildOfContent sets that child's height and requests a new layout.
 */
package com.zenvalor.live.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

    public static void assistActivity(Activity activity){
        new AndroidBug5497Workaround(activity);
    }

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first layout always resizes. Storing the new
        // height below stops the requested relayout from resizing again.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Example: with a root of 2000 px and a visible height of 1200 px, the difference of
            // 800 exceeds 500, so the height becomes 1200. A visible height of 1900 gives a
            // difference of 100, so the height returns to 2000.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // 键盘打开，调整高度
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // 键盘关闭
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
