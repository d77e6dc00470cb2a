/*
 * Shows the channels of one live room, optionally narrowed to one tag, as a paged list, and lets
 * the user open a channel or, through a popup, classify, delete or sort channels. onCreate reads
 * the arguments set by newInstance, and onActivityCreatedAfter requests the first page. Refresh,
 * load-more, retry, a successful delete and a matching delete event all go back through onLoad to
 * the presenter. The presenter answers through onChannelListSuccess or onChannelListFail, which
 * update the list shared with the adapter.
 */
package com.zenvalor.live.ui.fragment.live.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.aspect.ClickAspect;
import com.zenvalor.live.base.BaseListFragment;
import com.zenvalor.live.model.live.ChannelInitModel;
import com.zenvalor.live.model.live.ChannelListModel;
import com.zenvalor.live.presenter.ChannelListFragmentPresenter;
import com.zenvalor.live.presenter.view.ChannelListView;
import com.zenvalor.live.ui.activity.channel.ChannelClassifyActivity;
import com.zenvalor.live.ui.activity.channel.ChannelSortActivity;
import com.zenvalor.live.ui.activity.channel.NewChannelHomeActivity;
import com.zenvalor.live.ui.adapter.live.LiveHomeChannelListAdapter;
import com.zenvalor.live.ui.window.ChannelOperatePopupWindow;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 直播间频道列表
 */

public class ChannelListFragment extends BaseListFragment<ChannelListView, ChannelListFragmentPresenter> implements View.OnClickListener, ChannelListView {
    /**
     * Bundle keys; newInstance writes and onCreate reads under the same names, so both must change
     * together.
     */
    private static final String TAG_ID = "tag_id";
    private static final String LIVE_ID = "live_id";
    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String LIVE_ROLE = "live_role";

    // Join point of onClick, passed to ClickAspect
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        // Runs ajc$preClinit once when the class loads, so ajc$tjp_0 is set before any onClick can
        // use it.
        ajc$preClinit();
    }

    @BindView(R.id.error_view)
    public View mErrorView;
    @BindView(R.id.channel_list)
    public SuperRecyclerView mRecyclerView;

    private long mTagId;
    private String mLiveId;
    private String mId;
    private String mName;
    private String mLiveRole;
    /**
     * True until the first successful load; only that first success swaps the error view for the
     * list.
     */
    private boolean mIsFirst = true;

    /**
     * The adapter is built on this same list object, so it must be changed in place with
     * clear/addAll and never reassigned.
     */
    private List<ChannelListModel> mList = new ArrayList<>();
    private LiveHomeChannelListAdapter mAdapter;
    private ChannelOperatePopupWindow mOperatePopupWindow;

    /**
     * Builds the static join point describing execution of onClick(View) on this class; onClick
     * later pairs it with the current instance and view.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ChannelListFragment.java", ChannelListFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.zenvalor.live.ui.fragment.live.home.ChannelListFragment", "android.view.View",
                "v", "", "void"), 232);
    }

    /**
     * Arguments go into a Bundle rather than fields so they come back when the system recreates
     * the fragment; onCreate relies on this factory, since getArguments() is null otherwise.
     */
    public static ChannelListFragment newInstance(long tagId, String liveId, String id, String name, String liveRole) {
        ChannelListFragment instance = new ChannelListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(TAG_ID, tagId);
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
        mTagId = getArguments().getLong(TAG_ID);
        mLiveId = getArguments().getString(LIVE_ID);
        mId = getArguments().getString(ID);
        mName = getArguments().getString(NAME);
        mLiveRole = getArguments().getString(LIVE_ROLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_channel;
    }

    @Override
    public void onActivityCreatedAfter(Bundle state, View v) {
        v.findViewById(R.id.btn_error).setOnClickListener(this);

        // The adapter reports row taps and option taps back here; a row tap opens the channel's
        // home page using the row's id.
        mAdapter = new LiveHomeChannelListAdapter(mList, mLiveRole, new LiveHomeChannelListAdapter.AdapterCallBack() {
            @Override
            public void onItemClickListener(ChannelListModel data) {
                Intent intent = NewChannelHomeActivity.newIntent(getContext(), data.getId());
                startActivity(intent);
            }

            @Override
            public void onOptionClick(ChannelListModel data) {
                // The popup is created on the first option tap and reused after that, with the
                // tapped channel's id passed on each show.
                if (mOperatePopupWindow == null) {
                    initOperatePopupWindow();
                }
                mOperatePopupWindow.show(data.getId());
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        onLoad(false);
    }

    private void initOperatePopupWindow() {
        mOperatePopupWindow = new ChannelOperatePopupWindow(getActivity(), new ChannelOperatePopupWindow.ClickListener() {
            @Override
            public void onClassify(String channelId) {
                Intent intent = ChannelClassifyActivity.newIntent(getContext(), mId, channelId, mTagId, "form_home");
                startActivity(intent);
            }

            @Override
            public void onDelete(String channelId) {
                // The loading dialog shown here is hidden in showError, or, after a successful
                // delete and reload, in onChannelListSuccess.
                showLoadingDialog();
                mPresenter.deleteChannel(channelId);
            }

            @Override
            public void onSort(String channelId) {
                Intent intent = ChannelSortActivity.newIntent(getContext(), "channel_sort", mId);
                startActivity(intent);
            }
        });
        mOperatePopupWindow.setLiveName(mName);
    }

    @Override
    public void onLoad(boolean isLoadMore) {
        // The first two arguments are always null here; mLiveId and mTagId select the channels,
        // and isLoadMore tells the presenter whether to fetch the next page or start over.
        mPresenter.loadChannelList(null, null, mLiveId, mTagId, isLoadMore);
    }

    @Override
    public void onDeleteChannelEvent(String channelId) {
        // Reloads only when the deleted channel is currently listed. A null or empty id, or one
        // not in mList, is ignored, and the loop returns at the first match, so a duplicate id
        // still reloads only once.
        if (!TextUtils.isEmpty(channelId)) {
            for (ChannelListModel model : mList) {
                if (channelId.equals(model.getId())) {
                    onLoad(false);
                    return;
                }
            }
        }
    }

    @Override
    public void onDeleteChannelSuccess() {
        ToastUtil.shortShow("删除成功");
        onLoad(false);
    }

    @Override
    public void onRefresh() {
        onLoad(false);
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        onLoad(true);
    }

    @Override
    public void onChannelListSuccess(ChannelInitModel data, boolean isLoadMore) {
        mRecyclerView.hideProgress();
        hideLoadingDialog();
        if (mIsFirst) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
        }
        mIsFirst = false;
        // A refresh replaces the list and a load-more appends. For example, 10 rows on the first
        // page plus 10 from load-more gives 20, while a refresh returning 0 rows leaves the list
        // empty and turns on the empty state below.
        if (!isLoadMore) {
            mList.clear();
        }
        mList.addAll(data.getChannelList());
        if (mList.size() == 0) {
            mRecyclerView.setIsShowEmpty(true);
        } else {
            mRecyclerView.setIsShowEmpty(false);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onChannelListFail(boolean isLoadMore) {
        mRecyclerView.hideProgress();
        // mList and the adapter are left unchanged on failure, so rows already shown stay visible.
        mRecyclerView.setLoadComplete(false);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public SuperRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
        return mRecyclerView;
    }

    @Override
    protected ChannelListFragmentPresenter createPresenter() {
        return new ChannelListFragmentPresenter();
    }

    @Override
    public void showError(String text) {
        hideLoadingDialog();
        ToastUtil.shortShow(text);
    }

    @Override
    public void onClick(View view) {
        // Every click first builds a join point from ajc$tjp_0 and hands it, with the view, to
        // ClickAspect before the ids are dispatched.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        ClickAspect.aspectOf().click(joinPoint, view);
        switch (view.getId()) {
            // Retry from the error view restarts at the first page.
            case R.id.btn_error:
                onLoad(false);
                break;
            default:
                break;
        }
    }
}
