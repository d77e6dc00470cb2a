/*
 * Hosts the purchase history as five swipeable tabs. The topic, channel, VIP, gift and file record
 * fragments sit in a ViewPager, and a SlidingTabLayout above it shows the titles. The layout and
 * the two bound views come through NewBaseFragment's getLayoutId and initEventAndData. The pager
 * adapter is created there too.
 */
package com.zenvalor.live.ui.fragment.buy;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.component.NewBaseFragment;
import com.zenvalor.live.component.SlidingTabLayout;

public class MyBuyRecordFragment extends NewBaseFragment {
    /**
     * Tab titles, listed in the same order as the cases in getItem. getCount takes the page count
     * from this array's length, so adding a tab means adding both a title and a case.
     */
    private static final String[] mTitle = {"话题", "系列课", "VIP", "赠礼", "文件"};
    @BindView(R.id.tabLayout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record_buy_my;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState, View v) {
        // Pages live in the child fragment manager, so they stay nested under this fragment.
        // FragmentPagerAdapter calls getItem only for a position whose fragment does not exist
        // yet.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return BuyTopicFragment.newInstance();
                    case 1:
                        return BuyChannelFragment.newInstance();
                    case 2:
                        return BuyVIPFragment.newInstance();
                    case 3:
                        return BuyGiftFragment.newInstance();
                    // Covers position 4, the file tab. It would also catch any later position if
                    // more titles were added without new cases.
                    default:
                        return BuyFileFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                return mTitle.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // No bounds check is needed, since the pager asks only for positions below
                // getCount, which is the array length.
                return mTitle[position];
            }
        };
        mViewPager.setAdapter(adapter);
        mTabLayout.setDividerColors(Color.TRANSPARENT);
        mTabLayout.setSelectedIndicatorColors(Color.RED);
        // Each tab is inflated from tab_custom_view, with its title placed in item_content. The
        // tab strip gets transparent dividers and a red selection indicator.
        mTabLayout.setCustomTabView(R.layout.tab_custom_view, R.id.item_content);
        mTabLayout.setViewPager(mViewPager);
    }
}
