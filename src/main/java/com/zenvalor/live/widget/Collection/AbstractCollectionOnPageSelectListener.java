package com.zenvalor.live.widget.Collection;

import com.zenvalor.live.component.NonOffscreenViewPager;

import java.util.List;

/**
 * 类描述：NonOffscreenViewPager PageSelect
 */

public abstract class AbstractCollectionOnPageSelectListener<T> implements NonOffscreenViewPager.OnPageChangeListener {

    private List<T> mList;

    public AbstractCollectionOnPageSelectListener(List<T> list) {

        this.mList = list;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Page 0 reports null, and page position reports mList.get(position - 1), so page 3 gives the
     * third element.
     * The list needs one entry fewer than the pager has pages.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            onPageSelectItem(null);
            return;
        }

        onPageSelectItem(mList.get(position - 1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {


    }

    public abstract void onPageSelectItem(T item);
}
