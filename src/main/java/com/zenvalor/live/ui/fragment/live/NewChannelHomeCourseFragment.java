/*
 * Shows a channel's course list as one page of the channel home pager, reading its rows from the
 * fragment arguments and drawing them with ChannelCourseListAdapter. The click listener, auth
 * object and load-more listener are held on the instance and must be set before initEventAndData
 * runs, because that is the only place they are handed to the adapter and the list. While the view
 * exists, a playback callback registered with MinimalModeManager redraws every row when the
 * playing state changes. The host can also trigger redraws and switch whether more items may load.
 */
package com.zenvalor.live.ui.fragment.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.audio.minimal.NormalViewPlayCallback;
import com.zenvalor.live.model.channel.NewChannelHomeInfo;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.ui.adapter.channel.ChannelCourseListAdapter;
import com.zenvalor.live.ui.listener.INewChannelHomeClickListener;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.widget.recyclerView.OnMoreListener;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class NewChannelHomeCourseFragment extends NewChannelViewPagerFragment {

    @BindView(R.id.recyclerView)
    SuperRecyclerView superRecyclerView;
    /**
     * Passed to the adapter only once, in initEventAndData, so setting it later does not reach an
     * adapter that already exists.
     */
    private NewChannelHomeModel.ChannelBean.AuthBean auth;

    private INewChannelHomeClickListener listener;

    private ChannelCourseListAdapter mAdapter;

    private List<NewChannelHomeInfo> mDataList;

    private OnMoreListener moreListener;

    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so it only fires while the
     * view lives; the null check covers a call arriving before the adapter exists.
     */
    NormalViewPlayCallback mPlayCallback = new NormalViewPlayCallback() {
        @Override
        public void onPlayingStateChange() {
            LogUtil.d("RecentlyThread", Thread.currentThread().getName());
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * The list travels in the arguments bundle under "list", while the listener is only stored on
     * this instance.
     */
    public static NewChannelHomeCourseFragment newInstance(ArrayList<NewChannelHomeInfo> list, INewChannelHomeClickListener listener) {
        NewChannelHomeCourseFragment fragment = new NewChannelHomeCourseFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("list", list);
        fragment.setListener(listener);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(INewChannelHomeClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_super_recyclerview_vertical;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState, View view) {
        // With no arguments nothing is set up and mAdapter stays null, which notifyDataSetChanged
        // and the play callback tolerate.
        if (getArguments() != null) {
            mDataList = getArguments().getParcelableArrayList("list");
            mAdapter = new ChannelCourseListAdapter(mDataList, listener);
            mAdapter.setAuth(auth);
            superRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            superRecyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Disabling the inner list and turning off overscroll leaves scrolling to the
            // surrounding container.
            superRecyclerView.getRecyclerView().setEnabled(false);
            superRecyclerView.setAdapter(mAdapter);
            // Loading more starts out allowed until sethasMore changes it.
            superRecyclerView.setHasMore(true);
            superRecyclerView.setRefreshEnable(false);

            // The load-more listener is attached only if setMoreListener was called before this
            // point.
            if (moreListener != null) {
                superRecyclerView.setupMoreListener(moreListener, 1);
            }
        }
    }

    @Override
    public RecyclerView getRecyClerView() {
        // Returns null before the views are bound or after they are unbound.
        return superRecyclerView != null ? superRecyclerView.getRecyclerView() : null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MinimalModeManager.getInstance().register(mPlayCallback);
    }

    @Override
    public void onDestroyView() {
        MinimalModeManager.getInstance().unRegister(mPlayCallback);
        super.onDestroyView();
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ignored while the view is not bound.
     */
    public void sethasMore(boolean hasMore) {
        if (superRecyclerView != null) {
            superRecyclerView.setHasMore(hasMore);
        }
    }

    public void setAuth(NewChannelHomeModel.ChannelBean.AuthBean auth) {
        this.auth = auth;
    }

    public void setMoreListener(OnMoreListener moreListener) {
        this.moreListener = moreListener;
    }
}
