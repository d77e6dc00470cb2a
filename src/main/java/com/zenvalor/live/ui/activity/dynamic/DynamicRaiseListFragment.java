/*
 * Shows a paged list of likes for the live id passed in through newInstance, and loads the first
 * page only when the fragment first becomes visible. initEventAndData runs init, which reads the
 * id from the arguments and wires the SuperRecyclerView so that pull-to-refresh reloads page 1 and
 * reaching the end asks for the next page. Both paths go through getData, which shares the page
 * counter and the mList backing list with the adapter. After each successful load it also reports
 * the feed as read.
 */
package com.zenvalor.live.ui.activity.dynamic;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.zenvalor.live.R;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.component.NewBaseFragment;
import com.zenvalor.live.model.DynaimcRaiseModel;
import com.zenvalor.live.model.MsgCodeModel;
import com.zenvalor.live.net.apiserviceimpl.DynamicApisImpl;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.adapter.DynamicRaiseAdapter;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.widget.recyclerView.OnMoreListener;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * show：动态点赞列表
 *
 */
public class DynamicRaiseListFragment extends NewBaseFragment {

    @BindView(R.id.recycler_view)
    SuperRecyclerView recyclerView;
    /**
     * Current page number: reset to 1 before a refresh, raised by one before each load-more, and
     * lowered again when a load-more fails so the same page is asked for next time.
     */
    int page = 1;

    DynamicRaiseAdapter mDynamicRaiseAdapter;
    DynamicApisImpl mDynamicService = new DynamicApisImpl();
    List<DynaimcRaiseModel> mList = new ArrayList<>();

    private String mLiveId;
    /**
     * Bundle key under which newInstance stores the live id and initParam reads it back.
     */
    private static String LIVEID = "liveId";
    /**
     * Guards setUserVisibleHint so that later visibility changes do not trigger the first load
     * again.
     */
    private boolean hasFirstLoaded;

    /**
     * The fragment expects to be built here, because initParam reads getArguments() without a null
     * check.
     */
    public static DynamicRaiseListFragment newInstance(String liveId) {
        DynamicRaiseListFragment fragment = new DynamicRaiseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(LIVEID, liveId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the host activity field is still null, the first load is posted through
        // MyApplication.runOnUIThread with an argument of 100 instead of running directly.
        if (isVisibleToUser && !hasFirstLoaded) {
            if (activity == null) {
                MyApplication.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        getData(true, true);
                    }
                }, 100);
            } else {
                getData(true, true);
            }
            // Set as soon as the load is started, not when it succeeds, so a failed first load is
            // not retried on visibility; only pull-to-refresh reloads it.
            hasFirstLoaded = true;
        }
    }

    /**
     * initParam runs first so mLiveId is set for requests, and initRecyclerView creates the
     * adapter that getData's success callback notifies.
     */
    private void init() {
        initParam();
        initEvent();
        initRecyclerView();
    }

    private void initParam() {
        mLiveId = getArguments().getString(LIVEID);
    }

    private void initEvent() {

    }

    private void initRecyclerView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDynamicRaiseAdapter = new DynamicRaiseAdapter(getActivity(), mList);
        recyclerView.setAdapter(mDynamicRaiseAdapter);
        recyclerView.setRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(true, false);
            }
        });
        recyclerView.setIsShowEmpty(true);
        recyclerView.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                getData(false, false);
            }
        });
    }

    /**
     * Computes the page number, then requests it; on success the rows replace the list (refresh)
     * or are appended (load-more). Example: refresh asks for page 1, two load-mores ask for 2 and
     * 3; if page 3 fails, page drops back to 2 and the next load-more asks for 3 again.
     */
    private void getData(final boolean isRefresh, boolean showLoadingDialog) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }

        mDynamicService.getRaiseList(mLiveId, page, null, null).subscribe(new ResultSubscriber<List<DynaimcRaiseModel>>() {

            @Override
            public void onSuccess(List<DynaimcRaiseModel> list) {
                recyclerView.hideProgress();

                // Clearing happens only after the response arrives, so the old rows stay visible
                // while a refresh is in flight.
                if (isRefresh) {
                    mList.clear();
                }
                //只要调了接口就标记已读
                mList.addAll(list);
                mDynamicRaiseAdapter.notifyDataSetChanged();
                // Only a page of exactly 20 rows keeps load-more on: 20 rows means more, 7 means
                // none. If the last page holds exactly 20, one further request returns an empty
                // list and then turns it off.
                if (list.size() == 20) {
                    recyclerView.setHasMore(true);
                } else {
                    recyclerView.setHasMore(false);
                }
                // Runs after every successful load, load-more included; its result is only logged
                // and does not affect the list.
                mDynamicService.feedReaded(mLiveId).subscribe(new ResultSubscriber<MsgCodeModel>() {
                        @Override
                        public void onSuccess(MsgCodeModel msgCodeModel) {
                            LogUtil.d("动态已读");
                        }
                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                            LogUtil.d(e.getMessage());
                        }
                    });


            }

            // A failed refresh leaves page at 1 and keeps the old rows; only a failed load-more
            // undoes its increment.
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                recyclerView.hideProgress();
                if (!isRefresh) {
                    page--;
                }
            }
        });

    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState, View view) {
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_raise_list;
    }
}
