/*
 * Shows a paged list of reply items loaded through FeedPresenter into a MsgASReplyAdapter inside a
 * SuperRecyclerView. The first load runs once, the first time the fragment becomes visible to the
 * user. Pull-to-refresh reloads from the newest item and replaces the list. Load-more appends
 * older items, using the reply time of the last shown item as a cursor. A page shorter than
 * NewBasePresenter.pageSize switches load-more off.
 */
package com.zenvalor.live.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.NewBaseListFragment;
import com.zenvalor.live.base.NewBasePresenter;
import com.zenvalor.live.model.live.ASModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.params.NetAsModel;
import com.zenvalor.live.presenter.FeedPresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.adapter.MsgASReplyAdapter;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.List;

public class ASFragment extends NewBaseListFragment {

    MsgASReplyAdapter adapter;

    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;
    /**
     * Reply time of the last loaded item, used as the cursor for "before" pages. It stays -1 until
     * a non-empty page arrives.
     */
    private long lastItemTime = -1;

    private FeedPresenter presenter = new FeedPresenter();
    private static final String AFTER = "after";
    private static final String BEFORE = "before";
    /**
     * Set as soon as the first load is scheduled, so later visibility changes never trigger
     * another automatic load.
     */
    private boolean hasFirstLoaded = false;

    @Override
    public void setupView(Bundle savedInstanceState, View view) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !hasFirstLoaded) {
            // When the hint arrives before the fragment is attached, the load is posted to the UI
            // thread with a 200 ms delay instead of running at once.
            if (activity == null) {
                MyApplication.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        loadData(AFTER, false, true);
                    }
                }, 200);
            } else {
                loadData(AFTER, false, true);
            }
            hasFirstLoaded = true;
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Created lazily and reused, so loadData's callbacks and the list view share one adapter.
        if (adapter == null) {
            adapter = new MsgASReplyAdapter(activity);
        }
        return adapter;
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
        // Turns on the empty-state display, so a result with no items shows the empty view.
        recyclerView.setIsShowEmpty(true);
        return recyclerView;
    }

    @Override
    public void onRefresh() {
        loadData(AFTER, false, false);
    }

    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        loadData(BEFORE, true, false);
    }

    private void loadData(String type, final boolean loadMore, boolean needLoading) {
        // A refresh sends time 0 with "after", while load-more sends the saved lastItemTime with
        // "before".
        long time = loadMore ? lastItemTime : 0;
        addSubscribe(presenter.getAsList(type, time, null, null).subscribe(new ResultSubscriber<NetAsModel>() {
            @Override
            public void onSuccess(NetAsModel asModel) {
                List<ASModel> list = asModel.getList();
                // A refresh replaces the current items, whereas load-more keeps them and appends.
                if (!loadMore) {
                    adapter.clearData();
                }
                // A page shorter than the page size is taken as the last one. For example, 12
                // items against a page size of 20 disables load-more.
                if (list.size() < NewBasePresenter.pageSize) {
                    recyclerView.setHasMore(false);
                } else {
                    recyclerView.setHasMore(true);
                }
                adapter.addData(list, asModel.getCurrentTime());
                adapter.notifyDataSetChanged();
                // Only a non-empty page moves the cursor, so an empty page leaves lastItemTime
                // unchanged for the next request.
                if (list.size() > 0) {
                    lastItemTime = list.get(list.size() - 1).getReplyInfo().getTime();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                adapter.notifyDataSetChanged();
                // Only ApiException messages are shown to the user as a toast; other errors get
                // only the base handling from super.onFailure.
                if (e instanceof ApiException) {
                    ToastUtil.longShow(e.getMessage());
                }
            }
        }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recyclerview;
    }

    /**
     * Sets no arguments; all state is built after creation.
     */
    public static ASFragment newInstance() {
        ASFragment fragment = new ASFragment();
        return fragment;
    }
}
