package com.zenvalor.live.component;

import android.content.Context;
import android.util.AttributeSet;

import com.zenvalor.live.widget.NoScrollViewPager;

/**
 * ViewPager that cannot be swiped; pages change from code only. Same as NoScrollViewPager.
 */
public class NonSwipeableViewPager extends NoScrollViewPager {

    public NonSwipeableViewPager(Context context) {
        super(context);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
