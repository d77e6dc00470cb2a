/*
 * Loads a live room's channel tags and channels from the presenter and lays them out in one of
 * three ways. With tags, it builds one tabbed ChannelListFragment page per tag; with channels but
 * no tags, a single page without tabs; with neither, an empty message. Each successful load first
 * removes all existing child fragments and rebuilds the page list and adapter from scratch, so a
 * retry never mixes old and new pages. A failure switches to an error view whose two retry
 * controls show the loading dialog and load again.
 */
package com.zenvalor.live.ui.fragment.live.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.aspect.ClickAspect;
import com.zenvalor.live.base.BaseFragment;
import com.zenvalor.live.model.live.ChannelInitModel;
import com.zenvalor.live.model.live.ChannelListModel;
import com.zenvalor.live.model.live.ChannelTagListModel;
import com.zenvalor.live.presenter.LiveHomeChannelFragmentPresenter;
import com.zenvalor.live.presenter.view.ChannelListInitView;
import com.zenvalor.live.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class LiveHomeChannelFragment extends BaseFragment<ChannelListInitView, LiveHomeChannelFragmentPresenter> implements View.OnClickListener, ChannelListInitView {
    /**
     * Bundle keys shared by both newInstance overloads and onCreate.
     */
    private static final String LIVE_ID = "live_id";
    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String LIVE_ROLE = "live_role";

    // Join point of onClick, passed to ClickAspect
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    @BindView(R.id.success_view)
    public View mSuccessView;
    @BindView(R.id.error_view)
    public View mErrorView;
    @BindView(R.id.empty_view)
    public View mEmptyView;
    @BindView(R.id.tabs)
    public TabLayout mTab;
    @BindView(R.id.view_pager)
    public ViewPager mViewPager;
    @BindView(R.id.tvEmpty)
    public TextView mTvEmpty;

    private String mLiveId;
    private String mId;
    private String mName;
    private String mLiveRole;
    private List<ChannelTagListModel> mTitleList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();
    private FragmentManager childFragmentManager;

    private static void ajc$preClinit() {
        Factory factory = new Factory("LiveHomeChannelFragment.java", LiveHomeChannelFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.zenvalor.live.ui.fragment.live.home.LiveHomeChannelFragment",
                "android.view.View", "v", "", "void"), 165);
    }

    /**
     * Only the live id is stored, so onCreate reads null for id, name and role, and those nulls
     * are passed on to every ChannelListFragment.
     */
    public static LiveHomeChannelFragment newInstance(String liveId) {
        LiveHomeChannelFragment instance = new LiveHomeChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putString(LIVE_ID, liveId);
        instance.setArguments(bundle);
        return instance;
    }

    public static LiveHomeChannelFragment newInstance(String liveId, String id, String name, String liveRole) {
        LiveHomeChannelFragment instance = new LiveHomeChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putString(LIVE_ID, liveId);
        bundle.putString(ID, id);
        bundle.putString(NAME, name);
        bundle.putString(LIVE_ROLE, liveRole);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLiveId = getArguments().getString(LIVE_ID);
        mId = getArguments().getString(ID);
        mName = getArguments().getString(NAME);
        mLiveRole = getArguments().getString(LIVE_ROLE);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState, View v) {
        v.findViewById(R.id.btn_error).setOnClickListener(this);
        v.findViewById(R.id.iv_try_load).setOnClickListener(this);
        // Captured before onLoad because onChannelListInitSuccess uses it to clear and host the
        // pages.
        childFragmentManager = getChildFragmentManager();
        onLoad();
    }

    @Override
    public void onLoad() {
        mPresenter.loadChannelList(mLiveId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_channel_list;
    }

    @Override
    protected LiveHomeChannelFragmentPresenter createPresenter() {
        return new LiveHomeChannelFragmentPresenter();
    }

    @Override
    public void showError(String text) {
        hideLoadingDialog();
        ToastUtil.shortShow(text);
    }

    @Override
    public void onChannelListInitSuccess(ChannelInitModel data) {
        hideLoadingDialog();
        // Removes every child fragment left from a previous load before the new adapter is set.
        // FragmentPagerAdapter looks up pages it already added in the fragment manager and
        // reattaches them instead of calling getItem, so without this step a reload would show
        // stale pages.
        List<Fragment> fragments = childFragmentManager.getFragments();

        if (fragments != null) {
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            // Iterates over a copy of the manager's fragment list and skips null slots.
            for (Fragment fragment : new ArrayList<>(fragments)) {
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
            // commitNow makes the removal take effect before setAdapter below; the
            // AllowingStateLoss form also lets it run when the result arrives after the fragment's
            // state was saved.
            transaction.commitNowAllowingStateLoss();
        }

        // Titles, pages and tabs are reset together so that page i always matches tag i.
        mTitleList.clear();
        mFragmentList.clear();
        mTab.removeAllTabs();
        mTitleList.addAll(data.getTagList());
        List<ChannelListModel> list = data.getChannelList();

        // Tags win over the flat list. With, say, 3 tags and 5 untagged channels, three tabbed
        // pages are built, one per tag id, and the channel list in data is not used here.
        if (mTitleList != null && mTitleList.size() > 0) {
            mSuccessView.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            mTab.setVisibility(View.VISIBLE);
            for (int i = 0; i < mTitleList.size(); i++) {
                mTab.addTab(mTab.newTab());
                mFragmentList.add(ChannelListFragment.newInstance(mTitleList.get(i).getId(), mLiveId, mId, mName, mLiveRole));
            }

            ChannelListFragmentAdapter adapter = new ChannelListFragmentAdapter(childFragmentManager, mFragmentList, mTitleList);
            mViewPager.setAdapter(adapter);
            // setupWithViewPager drives the tabs from the adapter and takes tab labels from
            // getPageTitle, so tag names become the tab text.
            mTab.setupWithViewPager(mViewPager);

        } else if (list != null && list.size() != 0) {
            mSuccessView.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            mTab.setVisibility(View.GONE);

            // Tag id 0 is passed for the single page. mTitleList is empty here, so the tab strip
            // is hidden and getPageTitle falls back to the default.
            mFragmentList.add(ChannelListFragment.newInstance(0, mLiveId, mId, mName, mLiveRole));
            ChannelListFragmentAdapter adapter = new ChannelListFragmentAdapter(childFragmentManager, mFragmentList, mTitleList);
            mViewPager.setAdapter(adapter);

        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            // Shown when there are neither tags nor channels; the pages and tabs from any earlier
            // load were already cleared above.
            mTvEmpty.setText("当前直播间还没有创建系列课哦");
            mErrorView.setVisibility(View.GONE);
            mSuccessView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onChannelListInitFail() {
        hideLoadingDialog();
        // Only the success and error views change; the empty view keeps whatever state the last
        // success left it in.
        mSuccessView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        ClickAspect.aspectOf().click(joinPoint, view);
        switch (view.getId()) {
            // Both retry controls behave the same way: they show the loading dialog, which the
            // next success or failure callback hides, and then reload.
            case R.id.iv_try_load:
                showLoadingDialog();
                onLoad();
                break;
            case R.id.btn_error:
                showLoadingDialog();
                onLoad();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the caller's list objects rather than copies, so its count and titles follow whatever
     * the outer fragment's lists hold when the pager asks.
     */
    private class ChannelListFragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragmentList;
        private List<ChannelTagListModel> mTitle;

        ChannelListFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList, List<ChannelTagListModel> title) {
            super(fm);
            mFragmentList = fragmentList;
            mTitle = title;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // With no tags the default title is used; with tags, position indexes the tag list,
            // which holds one entry per page.
            if (mTitle != null && mTitle.size() != 0) {
                return mTitle.get(position).getName();
            } else {
                return super.getPageTitle(position);
            }
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }

}
