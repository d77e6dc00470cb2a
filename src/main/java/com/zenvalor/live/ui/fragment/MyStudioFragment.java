/*
 * Hosts two tabs, recent study and bought courses, in a ViewPager with a SlidingTabLayout as its
 * tab strip. initEventAndData builds the pager first, then styles the tabs and attaches them to
 * the pager, then registers the fragment on the default EventBus. onDestroy unregisters it.
 * Selecting a page calls an empty method that carries tracking annotations, and a SelectItemEvent
 * sent from elsewhere scrolls back to the first tab. When the fragment becomes visible to the
 * user, the adapter is asked to update the page currently shown.
 */
package com.zenvalor.live.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.component.NewBaseFragment;
import com.zenvalor.live.component.SlidingTabLayout;
import com.zenvalor.live.model.event.SelectItemEvent;
import com.zenvalor.live.ui.adapter.MyStudioAdapter;
import com.zenvalor.live.ui.fragment.study.NewBuyFragment;
import com.zenvalor.live.ui.fragment.study.RecentlyStudyFragment;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的工作室界面
 */

public class MyStudioFragment extends NewBaseFragment {

    @BindView(R.id.tabLayout)
    SlidingTabLayout mTabLayout;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private MyStudioAdapter mAdapter;

    /**
     * The titles fix the tab count. initViewPager fills exactly one fragment per title, so a new
     * title needs a matching fragment and adapter slot.
     */
    private static final String titles[] =
            {
                "最近学习",
                "已购课程"
            };


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_studio;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState, View view) {
        init();
    }

    private void init() {
        initViewPager();
        initTabLayout();
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before the view is built, so the adapter and pager are
        // checked for null. update receives the index of the page now in view.
        if (getUserVisibleHint() && (mAdapter != null) && (mViewPager != null)) {
            mAdapter.update(mViewPager.getCurrentItem());
        }
    }

    private void initViewPager() {

        Fragment[] fragments = new Fragment[titles.length];//存放各tab页对应的fragment

        // This index order must match titles and the cases in onPageSelected.
        fragments[0] = RecentlyStudyFragment.newInstance();
        fragments[1] = new NewBuyFragment();

        mAdapter = new MyStudioAdapter(getChildFragmentManager(), titles, fragments);
        mViewPager.setAdapter(mAdapter);
        // A limit of 3 is more than the two pages, so both tab fragments stay alive while the user
        // switches between them.
        mViewPager.setOffscreenPageLimit(3);//只允许viewpager离屏3个tab进行缓存

        mTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps each page index to its tracking method. Those methods have empty bodies, so
                // anything a page selection does here comes only from their annotations.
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

    @BehaviorTrace("learn_download")
    @QLBehaviorTrac("QL_Android_Study_State_Download_Page")
    private void download() {
    }

    @BehaviorTrace("learn_buy")
    @QLBehaviorTrac("QL_Android_Study_State_Buy_Page")
    private void leanBuy() {
    }

    @BehaviorTrace("learn_history")
    @QLBehaviorTrac("QL_Android_Study_State_Resent_Page")
    private void recentStudy() {
    }


    /**
     * 来自 其它界面选择
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(SelectItemEvent message) {
        // Smooth-scrolls to the recent-study tab at index 0, whatever the event holds. MAIN thread
        // mode lets the pager be touched even when the event is posted from another thread.
        mViewPager.setCurrentItem(0, true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init, so no further SelectItemEvent reaches the fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this);

    }

    private void initTabLayout() {
        mTabLayout.setDividerColors(Color.TRANSPARENT);
        mTabLayout.setSelectedIndicatorColors(Color.RED);
        mTabLayout.setCustomTabView(R.layout.tab_custom_view, R.id.item_content);
        // The pager is attached last, after styling, and init runs this only once initViewPager
        // has given the pager its adapter.
        mTabLayout.setViewPager(mViewPager);
    }
}
