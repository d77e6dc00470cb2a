/*
 * Supplies a three-page message pager to a ViewPager: page 0 is an ASFragment, page 1 a
 * MessageFeedFragment built from the flag and live id given to the constructor, and page 2 a
 * PushMessageListFragment. The feed fragment is kept in a field so callers can reach it through
 * getmMessageFeedFragment. getItem, instantiateItem and that getter all read or set the same
 * field, so they agree on one instance.
 */
package com.zenvalor.live.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.zenvalor.live.component.NewBaseFragment;
import com.zenvalor.live.ui.activity.PushMessageListFragment;
import com.zenvalor.live.ui.fragment.ASFragment;
import com.zenvalor.live.ui.fragment.MessageFeedFragment;

import java.util.List;

public class MsgViewPagerAdapter extends FragmentPagerAdapter {

    private boolean isB;
    private String mLiveId;
    private MessageFeedFragment mMessageFeedFragment;
    /**
     * Must hold at least three titles, because getPageTitle indexes it by page position 0 to 2.
     */
    private List<String> mTitles;

    public MsgViewPagerAdapter(FragmentManager fm, boolean isB, String liveId, List<String> titles) {
        super(fm);
        this.isB = isB;
        mLiveId = liveId;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        NewBaseFragment fragment = null;
        switch(position){
            case 0:
                fragment = ASFragment.newInstance();
                break;
            case 1:
                if(mMessageFeedFragment == null) {
                    mMessageFeedFragment = MessageFeedFragment.newInstance(isB, mLiveId);
                }
                fragment = mMessageFeedFragment;
                break;
            case 2:
                fragment = PushMessageListFragment.newInstance();
                break;
           default:
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter can return a fragment it finds already in the FragmentManager
        // without calling getItem, so the field is refreshed here to point at the instance
        // actually shown.
        Object item = super.instantiateItem(container, position);
        if (position == 1 && item instanceof MessageFeedFragment) {
            mMessageFeedFragment = (MessageFeedFragment) item;
        }
        return item;
    }

    public MessageFeedFragment getmMessageFeedFragment() {
        if (mMessageFeedFragment == null) {
            mMessageFeedFragment = MessageFeedFragment.newInstance(isB, mLiveId);
        }
        return mMessageFeedFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

}
