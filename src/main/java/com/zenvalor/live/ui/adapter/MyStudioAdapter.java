/*
 * Supplies a fixed array of fragments to a ViewPager, one page per title, using the titles as tab
 * labels. Pages are kept once created, and update lets the caller refresh the download badge on
 * the page at index 2.
 */
package com.zenvalor.live.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.zenvalor.live.ui.MyStudioDownloadFragment;

public class MyStudioAdapter extends FragmentPagerAdapter {

    /**
     * 下载页所在的tab位置，用于刷新下载红点
     */
    private static final int DWONLOAD_FRAGMENT = 2;

    private final String[] mTitle;

    private Fragment[] mFragments;

    public MyStudioAdapter(FragmentManager fm, String[] title, Fragment[] fragments) {
        super(fm);
        this.mTitle = title;
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        // The page count comes from the titles, so the fragment array needs at least as many
        // entries or getItem throws.
        return mTitle.length;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁fragment，保留页面状态
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitle[position];
    }

    public void update(int point){
        if(point == DWONLOAD_FRAGMENT&&mFragments[point] instanceof MyStudioDownloadFragment){
            ((MyStudioDownloadFragment) mFragments[point]).updateDownloadPoint();
        }
    }
}
