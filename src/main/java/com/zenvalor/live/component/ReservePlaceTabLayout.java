/*
 * A TabLayout that places its tabs in fixed slots, each one fifth of its own width, and leaves one
 * empty slot before the tab at mAdViewindex. For example, with a width of 500 and index 2, tabs 0
 * and 1 sit at 0–100 and 100–200, and tab 2 starts at 300.
 */
package com.zenvalor.live.component;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;

public class ReservePlaceTabLayout extends TabLayout {
    public ReservePlaceTabLayout(Context context) {
        super(context);
    }

    public ReservePlaceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReservePlaceTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Defaults to 0, which leaves the gap before the first tab. An index not below the tab count
     * leaves no gap.
     */
    private int mAdViewindex;

    public void setAddViewIndex(int index) {
        this.mAdViewindex = index;
    }

    /**
     * Runs after the standard layout and moves each tab view to its slot. Every tab needs a custom
     * view, because the tab view is reached as that custom view's parent.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int tabNum = getTabCount();
        int l1 = 0;
        for (int i = 0; i < tabNum; i++) {
            if (i == mAdViewindex) {
                //在该Tab之前预留出一个Tab宽度的空位
                l1 += getWidth() / 5;
            }
            View child = (View) getTabAt(i).getCustomView().getParent();

            int r1 = l1 + getWidth() / 5;
            child.layout(l1, 0, r1, 0 + child.getMeasuredHeight());


            l1 = r1;

        }
    }
}
