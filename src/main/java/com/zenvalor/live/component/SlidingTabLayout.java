/*
 * Keeps a strip of tab views in step with one selected position, which comes from tab clicks, from
 * setSelectedItem or from a ViewPager. Tabs are added one at a time through addTab, which tags
 * each tab with its index and stores its click listener at the same index in mItemListeners;
 * setViewPager later wraps those listeners so that a click also turns the pager. While the pager
 * scrolls, InternalViewPagerListener passes the page and fraction to TabStrip, which slides the
 * indicator, and scrolls this view so the tab stays in sight. setCustomTabView must be called
 * before tabs are added, because addTab and titleView both read its ids.
 */
package com.zenvalor.live.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrollable row of tabs with an indicator under the selected one (after the Android samples'
 * SlidingTabLayout). Tabs come either from a ViewPager's page titles (setViewPager) or from a
 * list of titles (addItems, each tab tagged with its position); with both, the added tabs are
 * bound to the pager. Tab views use the layout given to setCustomTabView, or a plain TextView.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gap, in dp, left of a scrolled-to tab; converted to pixels once in the constructor.
     */
    private static final int TITLE_OFFSET_DIPS = 24;

    private final TabStrip mTabStrip;
    /**
     * Click listener given with each tab by addItems (null for pager tabs), by tab position.
     */
    private final List<OnClickListener> mItemListeners = new ArrayList<>();
    /**
     * TITLE_OFFSET_DIPS in pixels: 24 dp at density 2 gives 48 px.
     */
    private final int mTitleOffset;
    /**
     * 0 means no custom layout: addTab builds a plain TextView, and titleView then expects the tab
     * itself to be that TextView.
     */
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    /**
     * The listener this view registered on mViewPager, kept so that setViewPager can remove it
     * from the old pager.
     */
    private ViewPager.OnPageChangeListener mInternalPageListener;
    /**
     * May exceed the tab count: setSelectedItem stores an out-of-range index so that addItems can
     * apply it once the tabs exist.
     */
    private int mSelectedPosition;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the visible width, so the equally weighted tabs from
        // addTab share at least that width.
        setFillViewport(true);
        mTitleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    /**
     * Only the first colour is used; with no arguments the colour becomes 0, which is fully
     * transparent.
     */
    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.mIndicatorColor = colors.length > 0 ? colors[0] : 0;
        mTabStrip.invalidate();
    }

    /**
     * Only the first colour counts; 0, which is the default and also the result of no arguments,
     * turns the dividers off in TabStrip.onDraw.
     */
    public void setDividerColors(int... colors) {
        mTabStrip.mDividerColor = colors.length > 0 ? colors[0] : 0;
        mTabStrip.invalidate();
    }

    public void setIsDrawStrip(boolean drawStrip) {
        mTabStrip.mDrawIndicator = drawStrip;
        mTabStrip.invalidate();
    }

    /**
     * Receives the page changes of the pager set with setViewPager.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous pager first, so it no longer moves this strip; a null pager
        // just leaves the tabs unbound.
        if (mViewPager != null && mInternalPageListener != null) {
            mViewPager.removeOnPageChangeListener(mInternalPageListener);
        }
        mInternalPageListener = null;
        mViewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        mInternalPageListener = new InternalViewPagerListener();
        viewPager.addOnPageChangeListener(mInternalPageListener);
        // Pager titles become tabs only when no tabs exist yet; tabs from addItems are kept and
        // are bound to the pager as they are.
        if (mTabStrip.getChildCount() == 0) {
            PagerAdapter adapter = viewPager.getAdapter();
            // A pager without an adapter adds no tabs.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                addTab(adapter.getPageTitle(i), null);
            }
        }
        // Each tab's click is replaced by one that moves the pager to the tab's tag and then calls
        // the listener stored at the same index, which is null for pager-built tabs.
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            final View.OnClickListener itemListener = mItemListeners.get(i);
            mTabStrip.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem((int) v.getTag());
                    if (itemListener != null) {
                        itemListener.onClick(v);
                    }
                }
            });
        }
        // Runs after the tabs exist, so the pager's current page is marked and scrolled to rather
        // than only stored.
        setSelectedItem(viewPager.getCurrentItem());
    }

    /**
     * Adds one tab per title; a click calls the listener with the tab, whose tag is its position.
     */
    public void addItems(List<String> titles, OnClickListener listener) {
        for (String title : titles) {
            addTab(title, listener);
        }
        // Applies a selection stored before the tabs existed; with no earlier call this selects
        // the first tab.
        setSelectedItem(mSelectedPosition);
    }

    /**
     * Changes the texts of the existing tabs, in order.
     */
    public void setTabsTitle(List<String> titles) {
        // Extra titles or extra tabs are ignored, and tabs whose layout has no TextView at the
        // text id are skipped.
        for (int i = 0; i < titles.size() && i < mTabStrip.getChildCount(); i++) {
            TextView title = titleView(mTabStrip.getChildAt(i));
            if (title != null) {
                title.setText(titles.get(i));
            }
        }
    }

    public void setSelectedItem(int position) {
        // Without a matching tab only the index is kept, and negative values are clamped to 0. For
        // example, 2 with no tabs is stored, and a later addItems of three titles then selects the
        // third tab.
        if (position < 0 || position >= mTabStrip.getChildCount()) {
            mSelectedPosition = Math.max(0, position);
            return;
        }
        mSelectedPosition = position;
        // Marks exactly one tab selected, puts the indicator at rest under it and scrolls it into
        // place.
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setSelected(i == position);
        }
        mTabStrip.onPositionChanged(position, 0f);
        scrollToTab(position, 0);
    }

    public int getmSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * A tab's index is the child count before insertion, so both the tags and the mItemListeners
     * indices run 0, 1, 2 in the order tabs are added.
     */
    private void addTab(CharSequence title, OnClickListener listener) {
        View tabView;
        TextView titleView;
        if (mTabViewLayoutId != 0) {
            tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
            View found = tabView.findViewById(mTabViewTextViewId);
            // A layout without a TextView at the text id still becomes a tab, just without a
            // title.
            titleView = found instanceof TextView ? (TextView) found : null;
        } else {
            titleView = new TextView(getContext());
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            titleView.setPadding(padding, padding, padding, padding);
            tabView = titleView;
        }
        if (titleView != null) {
            titleView.setText(title);
        }
        int position = mTabStrip.getChildCount();
        tabView.setTag(position);
        // Added even when null, so mItemListeners keeps the same length as the tabs for
        // setViewPager's lookup by index.
        mItemListeners.add(listener);
        if (listener != null) {
            tabView.setOnClickListener(listener);
        }
        // Width 0 with weight 1 gives every tab an equal share of the strip's width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        mTabStrip.addView(tabView, lp);
    }

    /**
     * Finds a tab's TextView the same way addTab did, so it must see the same layout settings.
     */
    private TextView titleView(View tabView) {
        if (mTabViewLayoutId == 0) {
            return tabView instanceof TextView ? (TextView) tabView : null;
        }
        View found = tabView.findViewById(mTabViewTextViewId);
        return found instanceof TextView ? (TextView) found : null;
    }

    /**
     * positionOffset is in pixels. At density 2, a tab at left 300 with offset 0 scrolls to 300 -
     * 48 = 252; only the first tab at rest scrolls to its exact left edge, 0.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= mTitleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    /**
     * Relays the bound pager's events to the tabs first and then to the listener from
     * setOnPageChangeListener.
     */
    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Last scroll state, which onPageSelected reads to tell whether a drag or settle is in
         * progress.
         */
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = mTabStrip.getChildCount();
            // Pages without a tab, such as when the pager has more pages than there are tabs, move
            // nothing.
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }
            mTabStrip.onPositionChanged(position, positionOffset);
            View selectedTitle = mTabStrip.getChildAt(position);
            // The scroll follows the drag: half way past a 200 px tab adds 0.5 * 200 = 100 px.
            int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // When idle, as after a jump that skips scrolling, the full selection is applied,
            // including indicator and scroll. During a drag or settle only the selected states
            // change, because onPageScrolled already moves the indicator and the scroll.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                setSelectedItem(position);
            } else {
                mSelectedPosition = position;
                for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                    mTabStrip.getChildAt(i).setSelected(i == position);
                }
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * The row of tab views; draws the indicator under the selected tab and dividers between tabs.
     */
    private static class TabStrip extends LinearLayout {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float mIndicatorThickness;
        private final float mDividerWidth;
        /**
         * Default indicator colour, replaced by setSelectedIndicatorColors.
         */
        int mIndicatorColor = 0xFFF73657;
        /**
         * Stays 0 until set, which turns the dividers off.
         */
        int mDividerColor;
        boolean mDrawIndicator = true;
        private int mSelectedPosition;
        private float mSelectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; this line makes the indicator and dividers
            // draw.
            setWillNotDraw(false);
            float density = getResources().getDisplayMetrics().density;
            // The indicator is 2 dp thick and the dividers 1 dp wide, stored in pixels.
            mIndicatorThickness = 2 * density;
            mDividerWidth = density;
        }

        void onPositionChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            int childCount = getChildCount();
            // A stored position past the last tab draws no indicator.
            if (mDrawIndicator && childCount > 0 && mSelectedPosition < childCount) {
                View selected = getChildAt(mSelectedPosition);
                float left = selected.getLeft();
                float right = selected.getRight();
                // During a scroll the indicator blends towards the next tab: with tab edges 0–200
                // and 200–400 and offset 0.25, it spans 50 to 250.
                if (mSelectionOffset > 0f && mSelectedPosition < childCount - 1) {
                    View next = getChildAt(mSelectedPosition + 1);
                    left = mSelectionOffset * next.getLeft() + (1f - mSelectionOffset) * left;
                    right = mSelectionOffset * next.getRight() + (1f - mSelectionOffset) * right;
                }
                mPaint.setColor(mIndicatorColor);
                canvas.drawRect(left, height - mIndicatorThickness, right, height, mPaint);
            }
            if (mDividerColor != 0) {
                mPaint.setColor(mDividerColor);
                // Dividers sit at the right edge of every tab except the last, inset a quarter of
                // the height at top and bottom: a 48 px strip gets lines from 12 to 36.
                float margin = height / 4f;
                for (int i = 0; i < childCount - 1; i++) {
                    float x = getChildAt(i).getRight();
                    canvas.drawRect(x, margin, x + mDividerWidth, height - margin, mPaint);
                }
            }
        }
    }
}
