/*
 * Shows three study lists as pages of a ViewPager driven by a SlidingTabLayout, and enlarges and
 * bolds the title of the selected tab. init builds the pager before it links the tab layout,
 * because setViewPager and getTitleView depend on the adapter's pages. Selecting a page restyles
 * every tab title, then calls an empty annotated method for that page so the bound aspects record
 * the visit. A SelectItemEvent from the EventBus switches back to the first page; the fragment
 * registers in init and unregisters in onDestroy. Collapsing the app bar turns off pull-to-refresh
 * in all three child lists.
 */
package com.zenvalor.live.ui.fragment.homepage;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.component.NewBaseFragment;
import com.zenvalor.live.model.event.SelectItemEvent;
import com.zenvalor.live.ui.adapter.MyStudioAdapter;
import com.zenvalor.live.ui.fragment.study.MyListenBookFragment;
import com.zenvalor.live.ui.fragment.study.NewBuyFragment;
import com.zenvalor.live.ui.fragment.study.RecentlyStudyFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ description : 学习界面
 */
public class MyStudioFragment extends NewBaseFragment {

    @BindView(R.id.tabLayout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.appbar)
    AppBarLayout mAppBarLayout;

    private RecentlyStudyFragment mRecentlyFragment;
    private MyListenBookFragment mMyListenBookFragment;
    private NewBuyFragment mNewBuyFragment;
    private MyStudioAdapter mAdapter;

    /**
     * The title count sets the page count, and the order must match the fragments array and the
     * switch in onPageSelected (0 recent, 1 bought, 2 listen-book).
     */
    private static final String[] mTitle = new String[]{"最近学习", "已购课程", "我的听书"};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_studio;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState, View view) {
        init();
    }

    /**
     * Order matters: initTabLayout calls setViewPager and reads title views, so the adapter from
     * initViewPager must already be set.
     */
    private void init() {
        initViewPager();

        initTabLayout();

        // Registered once per view setup, but unregistered only in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * This can run before the views are bound, so both null checks are needed. When the fragment
     * becomes visible, the adapter's update gets the index of the page currently shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            if (mAdapter != null && mViewPager != null) {
                mAdapter.update(mViewPager.getCurrentItem());
            }
        }
    }

    private void initViewPager() {
        Fragment[] fragments = new Fragment[mTitle.length];

        mRecentlyFragment = new RecentlyStudyFragment();
        mNewBuyFragment = new NewBuyFragment();
        mMyListenBookFragment = new MyListenBookFragment();

        fragments[0] = mRecentlyFragment;
        fragments[1] = mNewBuyFragment;
        fragments[2] = mMyListenBookFragment;

        mAdapter = new MyStudioAdapter(getChildFragmentManager(), mTitle, fragments);

        mViewPager.setAdapter(mAdapter);

        // With only three pages, a limit of 3 keeps every child fragment attached, so none of the
        // pages is destroyed when it is off screen.
        mViewPager.setOffscreenPageLimit(3);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For example, selecting position 1 sets tab 1 to 18sp bold and tabs 0 and 2 to
                // 14sp normal.
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    TextView tab = mTabLayout.getTitleView(i);
                    if (position == i) {
                        tab.setTextSize(18f);
                        tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        tab.setTextSize(14f);
                        tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
                // Each case only triggers the tracking annotations on an empty method; positions
                // outside 0..2 record nothing.
                switch (position) {
                    case 0:
                        recentStudy();
                        break;
                    case 1:
                        leanBuy();
                        break;
                    case 2:
                        download();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Runs on the main thread because it moves the ViewPager; any SelectItemEvent smooth-scrolls
     * to the first page, whatever its contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(SelectItemEvent selectItemEvent) {
        mViewPager.setCurrentItem(0, true);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // The page statistics are recorded by the aspects bound to these annotations
    @BehaviorTrace("learn_history")
    @QLBehaviorTrac("QL_Android_Study_State_Resent_Page")
    private void recentStudy() {
    }

    @BehaviorTrace("learn_buy")
    @QLBehaviorTrac("QL_Android_Study_State_Buy_Page")
    private void leanBuy() {
    }

    @BehaviorTrace("learn_download")
    @QLBehaviorTrac("QL_Android_Study_State_Download_Page")
    private void download() {
    }

    private void initTabLayout() {
        mTabLayout.setViewPager(mViewPager);
        // verticalOffset is 0 only while the app bar is fully expanded, so refresh is enabled in
        // all three lists only then and disabled at any degree of collapse.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                mRecentlyFragment.getRecyclerView().setRefreshEnable(verticalOffset == 0);
                mNewBuyFragment.getRecyclerView().setRefreshEnable(verticalOffset == 0);
                mMyListenBookFragment.getRecyclerView().setRefreshEnable(verticalOffset == 0);
            }
        });

        // onPageSelected fires only on later page changes, so the tab selected at start is styled
        // here to match the 18sp bold selected look.
        mTabLayout.getTitleView(mTabLayout.getCurrentTab()).setTextSize(18f);
        mTabLayout.getTitleView(mTabLayout.getCurrentTab()).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

}
