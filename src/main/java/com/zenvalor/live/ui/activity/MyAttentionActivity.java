/*
 * Lists the rooms the user follows in a paging recycler view and lets each row follow or unfollow,
 * with MyAttentionPresenter doing the loading. onCreateViewAfter creates the adapter and requests
 * the first page; pull to refresh asks for a fresh page and load-more asks for the next one. The
 * presenter reports back through onAttentionListSuccess, onInitFails or showError. The adapter's
 * follow listener sends a row's id to the presenter, and onAttentionSuccess writes the new follow
 * state into the shared mData list that the adapter displays.
 */
package com.zenvalor.live.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.base.BaseListActivity;
import com.zenvalor.live.model.AttentionModel;
import com.zenvalor.live.presenter.MyAttentionPresenter;
import com.zenvalor.live.presenter.view.AttentionListView;
import com.zenvalor.live.ui.adapter.MyAttentionAdapter;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.TopBarView;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * desc:我的关注页面
 * </p>
 *
 */
public class MyAttentionActivity extends BaseListActivity<AttentionListView, MyAttentionPresenter> implements AttentionListView {
    @BindView(R.id.attention_list_view)
    SuperRecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    TopBarView mTopBarView;
    @BindView(R.id.error_view)
    View mErrorView;

    protected List<AttentionModel.Entity> mData = new ArrayList<>();
    protected MyAttentionAdapter mAdapter;

    @BehaviorTrace("mine_roomfollow")
    @Override
    protected void onCreateViewAfter(Bundle savedInstanceState) {
        mTopBarView.setTitle("我的关注");
        // Creates the adapter before any load, so mAdapter exists when results arrive.
        getAdapter();
        mRecyclerView.setIsShowEmpty(true);
        // Tapping the empty view reloads the list from the first page.
        mRecyclerView.getEmptyView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(true);
            }
        });
        getData(true);
    }

    final void getData(boolean isFresh) {
        mPresenter.loadAttentionList(isFresh);
    }

    @Override
    protected void onDestroy() {
        if (mTopBarView != null) {
            mTopBarView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onAttentionSuccess(int position, String isFollow) {
        // position is the row index handed to attentionLive by the listener below; the entry's
        // state is updated in place and the whole list is redrawn.
        mData.get(position).setIsFollow(isFollow);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onInitFails() {
        mRecyclerView.hideProgress();
        mErrorView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTopBarView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mTopBarView.onPause();
    }


    //关注按钮
    protected MyAttentionAdapter.OnAttentionClickListener onAttentionListener = new MyAttentionAdapter.OnAttentionClickListener() {
        @Override
        public void attention(int liveId, String position) {
            // The first argument is used as the index into mData, and the second is passed on
            // unchanged together with that index so the result can find the row.
            AttentionModel.Entity attNum = mData.get(liveId);
            mPresenter.attentionLive(attNum.getId(), position, liveId);
        }
    };

    @Override
    public void onAttentionListSuccess(List<AttentionModel.Entity> datas, boolean isFresh, boolean hasMore) {
        mErrorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.setHasMore(hasMore);
        // A fresh load replaces the list and a load-more appends to it. With 10 rows, a load-more
        // of 10 gives 20, while a refresh returning 10 gives 10.
        if (isFresh) {
            mData.clear();
        }
        mData.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_attention;
    }

    @Override
    public void onRefresh() {
        getData(true);
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        getData(false);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Created only once, so every caller gets the same adapter, and it shares the mData list
        // that the callbacks change.
        if (mAdapter == null) {
            mAdapter = new MyAttentionAdapter(this, mData, onAttentionListener);
        }
        return mAdapter;
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
        return mRecyclerView;
    }

    @Override
    protected MyAttentionPresenter createPresenter() {
        return new MyAttentionPresenter();
    }

    @Override
    public void showError(String message) {
        // Unlike onInitFails, this shows the error view but leaves the list visible and adds a
        // toast.
        mRecyclerView.hideProgress();
        mErrorView.setVisibility(View.VISIBLE);
        ToastUtil.shortShow(message);
    }
}
