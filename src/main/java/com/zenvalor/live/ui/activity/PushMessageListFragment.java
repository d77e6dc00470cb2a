/*
 * Shows the push message list with pull-to-refresh and load-more. Both base-class callbacks lead
 * to getData, which moves the shared page counter, fetches that page from PushApisImpl, and then
 * either replaces or extends mList, the list the adapter displays. setupView has to run before any
 * callback, since it creates the service, the list and the adapter that getData uses.
 */
package com.zenvalor.live.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.NewBaseListFragment;
import com.zenvalor.live.model.PushMessageModel;
import com.zenvalor.live.net.apiserviceimpl.PushApisImpl;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.adapter.PushMessageAdapter;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PushMessageListFragment extends NewBaseListFragment {

    @BindView(R.id.recycler_view)
    SuperRecyclerView recyclerView;
    PushMessageAdapter mAdapter;
    PushApisImpl mPushService;
    List<PushMessageModel> mList;
    /**
     * Page counter, starting at 1; it moves forward before each load-more request.
     */
    int position = 1;

    public static PushMessageListFragment newInstance() {
        return new PushMessageListFragment();
    }

    private void init() {
        mPushService = new PushApisImpl();
        initRecyclerView();
        getData(true);
    }

    private void initRecyclerView() {
        mList = new ArrayList<>();
        mAdapter = new PushMessageAdapter(getActivity(), mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.getRecyclerView().setBackgroundResource(R.color.main_gray);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setIsShowEmpty(true);
    }

    private void getData(final boolean isRefresh) {
        if (isRefresh) {
            position = 1;
        } else {
            position++;
        }

        // Captured so the callbacks know which page this request was for, even if position changes
        // in the meantime.
        final int page = position;
        addSubscribe(mPushService.getPushList(page)
                .subscribe(new ResultSubscriber<List<PushMessageModel>>() {
                    @Override
                    public void onSuccess(List<PushMessageModel> pushMessageModels) {
                        // Old rows are cleared only once a refresh succeeds, so a failed refresh
                        // keeps them on screen.
                        if (isRefresh) {
                            mList.clear();
                        }
                        mList.addAll(pushMessageModels);
                        mAdapter.notifyDataSetChanged();
                        // Exactly 20 items counts as a full page and keeps load-more on; 19 or 0
                        // items turn it off.
                        if (pushMessageModels.size() == 20) {
                            recyclerView.setHasMore(true);
                        } else {
                            recyclerView.setHasMore(false);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // On failure a load-more page is handed back so it is asked again; otherwise
                        // only redrawing happens, so the empty view can show if the list is empty.
                        if (!isRefresh && position == page) {
                            // For example, page 3 failing sets position back to 2, so the next
                            // load-more asks for 3 again. If another call has moved position
                            // already, it is left alone.
                            position = page - 1;
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_message;
    }

    @Override
    public void setupView(Bundle savedInstanceState, View view) {
        init();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
        return recyclerView;
    }

    @Override
    public void onRefresh() {
        getData(true);
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        getData(false);
    }
}
