/*
 * Hosts a ViewPager of message feeds with a tab strip. The isB argument decides whether it shows
 * three tabs or one, and the live id, the flag and the titles are handed to
 * MsgFeedViewPagerAdapter. setItemSelect can pick the starting tab before setup or switch tabs
 * after it.
 */
package com.zenvalor.live.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseDataBindingFragment;
import com.zenvalor.live.databinding.FragmentMessageFeedBinding;
import com.zenvalor.live.ui.adapter.MsgFeedViewPagerAdapter;

import java.util.ArrayList;

public class MessageFeedFragment extends BaseDataBindingFragment<FragmentMessageFeedBinding> {
    private ArrayList<String> titleList = new ArrayList<>();
    /**
     * Tab shown first; stored by setItemSelect and applied when the pager is set up.
     */
    private int initSelectIndex;
    private boolean isB;
    private String mLiveId;

    @Override
    protected void initEventAndData(Bundle savedInstanceState, View view) {
        isB = getArguments().getBoolean("isB");
        mLiveId = getArguments().getString("liveId");
        // With isB three titles are added, otherwise only one; the adapter gets the same flag and
        // list, so titles and pages match.
        if(isB){
            titleList.add("评论我的");
            titleList.add("回复我的");
            titleList.add("收到点赞");
        }else{
            titleList.add("回复我的");
        }
        mViewBinding.viewPager.setAdapter(new MsgFeedViewPagerAdapter(getChildFragmentManager(),isB, mLiveId, titleList));
        mViewBinding.viewPager.setCurrentItem(initSelectIndex);
        // Zero colors plus no strip hide the dividers and the selection indicator; the custom
        // layout draws each tab.
        mViewBinding.tabLayout.setDividerColors(0);
        mViewBinding.tabLayout.setIsDrawStrip(false);
        mViewBinding.tabLayout.setSelectedIndicatorColors(0);
        mViewBinding.tabLayout.setCustomTabView(R.layout.tab_custom_view1, R.id.item_content);
        // Runs last, once the pager has its adapter and the tab styling is set.
        mViewBinding.tabLayout.setViewPager(mViewBinding.viewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_feed;
    }


    public static MessageFeedFragment newInstance(boolean isB, String mLiveId) {
        MessageFeedFragment fragment = new MessageFeedFragment();
        Bundle args = new Bundle();
        args.putBoolean("isB", isB);
        args.putString("liveId",mLiveId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setItemSelect(int position) {
        initSelectIndex = position;
        // Before setup titleList is empty, so the pager is left alone and only the index is kept;
        // after setup, positions past the last tab are ignored.
        if(position<titleList.size()) {
            mViewBinding.viewPager.setCurrentItem(position);
        }
    }
}
