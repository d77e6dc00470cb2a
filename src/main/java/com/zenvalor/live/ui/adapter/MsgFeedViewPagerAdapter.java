/*
 * Supplies the fragments for a message ViewPager: with isB set there are three pages,
 * CommentFragment, ReplyFragment and a DynamicRaiseListFragment for the given live ID, otherwise a
 * single ReplyFragment page. Page titles are read from the caller's list by position, so it needs
 * at least getCount entries.
 */
package com.zenvalor.live.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvalor.live.component.NewBaseFragment;
import com.zenvalor.live.ui.activity.dynamic.DynamicRaiseListFragment;
import com.zenvalor.live.ui.fragment.dynamic.CommentFragment;
import com.zenvalor.live.ui.fragment.dynamic.ReplyFragment;

import java.util.List;

/**
 * 动态消息界面的viewPager adapter
 */

public class MsgFeedViewPagerAdapter extends FragmentPagerAdapter {

    private final List<String> mTitles;

    private boolean isB;

    private String mLiveId;

    public MsgFeedViewPagerAdapter(FragmentManager fm, boolean isB, String liveId, List<String> titles) {
        super(fm);
        this.isB = isB;
        mLiveId = liveId;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        NewBaseFragment fragment = null;
        // getCount keeps positions within the cases below, so a valid position never leaves
        // fragment null.
        if (isB) {
            switch (position) {
                case 0:
                    fragment = CommentFragment.newInstance();
                    break;
                case 1:
                    fragment = ReplyFragment.newInstance();
                    break;
                case 2:
                    // Only this page uses mLiveId.
                    fragment = DynamicRaiseListFragment.newInstance(mLiveId);
                    break;
            }

        } else {

            switch (position) {
                case 0:
                    fragment = ReplyFragment.newInstance();
                    break;
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the cases handled in getItem, or a page would get a null fragment.
        return isB ? 3 : 1;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
