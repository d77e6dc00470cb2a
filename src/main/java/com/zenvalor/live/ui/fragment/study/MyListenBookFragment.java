/*
 * Shows the user's purchased items in the "book" category as a paged list, 20 per request.
 * initEventAndData sets things up in a fixed order: oninit creates the API client and registers a
 * play-state callback, initView creates the adapter, and then the first page loads, so both exist
 * before any response arrives. loadData's type argument decides how a response is merged: 1 (first
 * load or retry) and 2 (pull to refresh) replace the list, while 3 (load more) appends to it. The
 * play-state callback only redraws the list, and onDestroy unregisters it.
 */
package com.zenvalor.live.ui.fragment.study;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.zenvalor.live.R;
import com.zenvalor.live.component.NewBaseFragment;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.audio.minimal.NormalViewPlayCallback;
import com.zenvalor.live.model.buy.AlreadyBuyModel;
import com.zenvalor.live.net.apiserviceimpl.BuyApisImpl;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.adapter.MyListenBookAdapter;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.NetWorkUtil;
import com.zenvalor.live.widget.recyclerView.OnMoreListener;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * 图书fragment
 */

public class MyListenBookFragment extends NewBaseFragment {

    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;
    @BindView(R.id.fail_ui)
    View fail_ui;
    @BindView(R.id.btn_error)
    TextView btn_error;

    private MyListenBookAdapter mAdapter;

    private BuyApisImpl mBuyApis;

    /**
     * The only category requested from getAlreadyBuyList.
     */
    private static final String BOOK = "book";
    /**
     * One-based page. Callers set or increment it before loadData, and a failed load-more steps it
     * back.
     */
    private int mPage = 1;
    private List<AlreadyBuyModel> mDatas = new ArrayList<>();

    /**
     * Registered with the MinimalModeManager singleton in oninit. On each playing-state change it
     * logs the calling thread and redraws every row.
     */
    NormalViewPlayCallback mPlayCallback = new NormalViewPlayCallback() {
        @Override
        public void onPlayingStateChange() {
            LogUtil.d("ListenBookThread", Thread.currentThread().getName());
            //更新UI
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_listen;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState, View rootView) {
        //初始化数据
        oninit();
        initView();
        initListener();
        loadData(1);
    }

    private void oninit() {
        //缩放布局的监听
        MinimalModeManager.getInstance().register(mPlayCallback);
        mBuyApis = new BuyApisImpl();
    }


    private void loadData(final int type) {
        List<String> alreadyBuy = new ArrayList<>();
        alreadyBuy.add(BOOK);
        mBuyApis.getAlreadyBuyList(alreadyBuy, mPage, 20)
                .subscribe(new ResultSubscriber<RealmList<AlreadyBuyModel>>() {
                    @Override
                    public void onSuccess(RealmList<AlreadyBuyModel> readyBuyModels) {
                        // Hidden first, then shown again only when the response is null.
                        fail_ui.setVisibility(View.GONE);
                        recyclerView.hideProgress();
                        if (readyBuyModels == null) {
                            fail_ui.setVisibility(View.VISIBLE);
                        } else {
                            switch (type) {
                                case 1:
                                case 2:
                                    if (!mDatas.isEmpty()) {
                                        mDatas.clear();
                                    }
                                    mDatas.addAll(readyBuyModels);
                                    mAdapter.notifyDataSetChanged();
                                    break;
                                case 3:
                                    mDatas.addAll(readyBuyModels);
                                    mAdapter.notifyDataSetChanged();
                                    break;
                            }
                            // A page with fewer than the 20 requested items is treated as the last
                            // one.
                            if (readyBuyModels.size() < 20) {
                                recyclerView.setHasMore(false);
                            } else {
                                recyclerView.setHasMore(true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        recyclerView.hideProgress();
                        // Only load-more increments the page before calling, so only load-more is
                        // rolled back; refresh and retry have already set it to 1.
                        if (type == 3) {
                            mPage--;
                        }
                        // The failure view appears only when the device is offline; other errors
                        // just hide the progress view.
                        if(!NetWorkUtil.isNetworkConnected()){
                            fail_ui.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }

    private void initListener() {
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPosition) {
                mPage++;
                loadData(3);

            }
        }, 1);

        recyclerView.setRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts from page 1, and type 2 makes the response replace the list.
                mPage = 1;
                loadData(2);
            }
        });

        btn_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries from the first page and replaces the list.
                mPage = 1;
                loadData(1);
            }
        });
    }

    private void initView() {
        recyclerView.setIsShowEmpty(true);
        mAdapter = new MyListenBookAdapter(mDatas);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    }


    /**
     * The singleton keeps the callback until it is unregistered, so without this call it would
     * keep redrawing the adapter of a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        //移除
        MinimalModeManager.getInstance().unRegister(mPlayCallback);
        super.onDestroy();
    }

    /**
     * Returns the bound list view, which is null once the bindings have been cleared.
     */
    public SuperRecyclerView getRecyclerView() {
        return recyclerView;
    }
}
