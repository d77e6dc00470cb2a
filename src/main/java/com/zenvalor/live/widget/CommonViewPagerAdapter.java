/*
 * Serves a fixed list of ready-made views as pager pages, attaching a view to the container when
 * the pager asks for it and detaching it on destroy. Each view is its own page key, and titles
 * come from an optional list set through setTitles.
 */
package com.zenvalor.live.widget;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 简易通用的 ViewPager的Adapter
 */

public class CommonViewPagerAdapter extends PagerAdapter{

    private List<View> viewList ;
    private ArrayList<String> mTitles;

    public CommonViewPagerAdapter(List<View> list){
        viewList = list;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // Identity works because instantiateItem returns the page view itself as the key.
        return view == object ;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewList.get(position)) ;
    }

    public void setTitles(@NonNull ArrayList<String> titles){
        mTitles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // setTitles must have been called with at least getCount() entries before titles are
        // requested, or this throws.
        return mTitles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // addView throws if the view still has another parent, so each page view may be attached
        // only here.
        container.addView(viewList.get(position)) ;
        return viewList.get(position);
    }

}
