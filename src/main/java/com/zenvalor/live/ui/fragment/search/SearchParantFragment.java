/*
 * Hosts the course and live-room search result tabs in a ViewPager with a sliding tab strip, and
 * sends a new keyword to both of them. initViewPager runs before initTabLayout, because the tab
 * strip is attached to the pager that initViewPager sets up.
 */
package com.zenvalor.live.ui.fragment.search;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.component.NewBaseFragment;
import com.zenvalor.live.component.SlidingTabLayout;
import com.zenvalor.live.ui.adapter.MyStudioAdapter;

public class SearchParantFragment extends NewBaseFragment {


    /**
     * Tab titles. Their order must match the fragments array, with course at index 0 and live room
     * at index 1.
     */
    private static final String[] mTitle = {"课程","直播间"};
    private MyStudioAdapter mAdapter;
    @BindView(R.id.tabLayout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private SearchListFragment listFragment1;
    private SearchListFragment listFragment2;
    public static SearchParantFragment getInstance() {
        return new SearchParantFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_parant_search;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState, View rootView) {
        initViewPager();

        initTabLayout();
    }

    private void initTabLayout() {
        mTabLayout.setDividerColors(Color.TRANSPARENT);
        mTabLayout.setSelectedIndicatorColors(Color.RED);
        mTabLayout.setCustomTabView(R.layout.tab_custom_view, R.id.item_content);
        mTabLayout.setViewPager(mViewPager);
    }

    private void initViewPager() {
        Fragment[] fragments = new Fragment[mTitle.length];
        listFragment1 = SearchListFragment.getInstance(1);
        listFragment2 = SearchListFragment.getInstance(2);

        fragments[0] = listFragment1;
        fragments[1] = listFragment2;

        mAdapter = new MyStudioAdapter(getChildFragmentManager(), mTitle, fragments);
        mViewPager.setAdapter(mAdapter);
        // With two pages, a limit of 2 keeps both list fragments alive while the other tab is
        // shown.
        mViewPager.setOffscreenPageLimit(2);
    }


    /**
     * Starts a refresh search in both tabs. The null checks make it do nothing before
     * initViewPager has created the fragments.
     */
    public void loadData(String keyword){


        if (listFragment1 != null)
            listFragment1.loadListData(keyword,false,true);

        if (listFragment2 != null)
            listFragment2.loadListData(keyword,false,true);


    }


}
