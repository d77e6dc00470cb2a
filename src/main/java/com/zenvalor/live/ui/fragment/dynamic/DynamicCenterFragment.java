/*
 * Shows a feed of dynamic news entries in a refreshable list. Pages are loaded through the
 * presenter and merged into one list that the adapter renders. On creation it requests entries
 * from the start. Pull-to-refresh asks for entries newer than the first item, and load-more asks
 * for entries older than the last, using create times as bounds. Each presenter callback
 * (onDynamicSuccess, onInitFail, showError) hides the loading dialog and ends the list's loading
 * state. Until the first success, a failure replaces the list with the error view; after that,
 * onInitFail only shows a toast.
 */
package com.zenvalor.live.ui.fragment.dynamic;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseListFragment;
import com.zenvalor.live.model.DynamicModel;
import com.zenvalor.live.presenter.DynamicCenterPresenter;
import com.zenvalor.live.presenter.view.DynamicView;
import com.zenvalor.live.ui.adapter.DynamicCenterAdapter;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DynamicCenterFragment extends BaseListFragment<DynamicView, DynamicCenterPresenter>
        implements DynamicView, View.OnClickListener {

    @BindView(R.id.rv_girl_content)
    SuperRecyclerView mRecyclerView;

    @BindView(R.id.empty_view)
    View mEmptyView;

    @BindView(R.id.error_view)
    View mErrorView;

    /**
     * Shared by reference with the adapter. getData reads index 0 as the newest entry and the last
     * index as the oldest.
     */
    private List<DynamicModel.News> mDynamicList = new ArrayList<>();
    private DynamicCenterAdapter mAdapter;

    /**
     * Stays true until the first successful load, and decides whether onInitFail swaps in the
     * error view or only shows a toast.
     */
    private boolean isFirstRequest = true;

    @Override
    public void onActivityCreatedAfter(Bundle savedInstanceState, View view) {
        // The adapter wraps mDynamicList itself, so new entries reach the screen by changing that
        // list and then calling notifyDataSetChanged.
        mAdapter = new DynamicCenterAdapter(getContext(), mDynamicList);
        view.findViewById(R.id.btn_find).setOnClickListener(this);
        view.findViewById(R.id.btn_error).setOnClickListener(this);
        view.findViewById(R.id.empty_image).setOnClickListener(this);
        mRecyclerView.setHasMore(true);
        // The dialog shown here is dismissed by whichever presenter callback answers this first
        // request.
        showLoadingDialog();
        getData(true);
    }

    /**
     * 获取数据
     *
     * @param isGetAfter true：获取比第一条更新的动态，false：获取比最后一条更早的动态
     */
    public void getData(boolean isGetAfter) {
        //列表为空时从头获取
        if (mDynamicList.size() == 0) {
            // With nothing loaded there is no anchor time, so both bounds are 0 and the newer
            // direction is used whatever the argument.
            mPresenter.loadDynamics(true, 0, 0);
        } else {
            if (isGetAfter) {
                // If the first entry's create time is 1500, the call becomes loadDynamics(true,
                // 1500, 0).
                long createTime = mDynamicList.get(0).getCreateTime();
                mPresenter.loadDynamics(isGetAfter, createTime, 0);
            } else {
                // The oldest loaded entry's time goes in the third argument, the older-side bound,
                // and the second stays 0.
                long createTime = mDynamicList.get(mDynamicList.size() - 1).getCreateTime();
                mPresenter.loadDynamics(isGetAfter, 0, createTime);
            }
        }
    }

    /**
     * 获取动态成功
     */
    @Override
    public void onDynamicSuccess(List<DynamicModel.News> newsList, boolean isUp) {

        hideLoadingDialog();
        // Reveals the list and hides any error view that a failed first attempt left on screen.
        if (isFirstRequest) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
            isFirstRequest = false;
        }
        mRecyclerView.setLoadComplete(true);
        if (isFirstRequest) {
            mDynamicList.clear();
        }

        // Newer results go in front and older ones at the end, so existing [B, C] plus an up
        // result [A] becomes [A, B, C].
        if (isUp) {
            mDynamicList.addAll(0, newsList);

        } else {
            mDynamicList.addAll(newsList);
        }
        mAdapter.notifyDataSetChanged();

        // Checks the merged list, so an empty page leaves the empty view hidden while earlier
        // entries remain.
        if (mDynamicList.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化失败
     */
    @Override
    public void onInitFail(String message) {
        hideLoadingDialog();
        mRecyclerView.setLoadComplete(true);
        // Before any success there is no list worth keeping, so the list and empty view are hidden
        // and the error view is shown.
        if (isFirstRequest) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.shortShow(message);
        }
    }

    @Override
    public SuperRecyclerView getSuperRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    /**
     * Pull-to-refresh fetches entries newer than the current first item.
     */
    @Override
    public void onRefresh() {
        getData(true);
    }

    /**
     * The scroll position arguments are ignored; the oldest loaded entry alone decides what comes
     * next.
     */
    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        getData(false);
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
        return mRecyclerView;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_center_dynamic;
    }

    @Override
    protected DynamicCenterPresenter createPresenter() {
        return new DynamicCenterPresenter();
    }

    /**
     * Unlike onInitFail, this only shows a toast and leaves the list, empty view and error view as
     * they are.
     */
    @Override
    public void showError(String msg) {
        hideLoadingDialog();
        mRecyclerView.setLoadComplete(true);
        ToastUtil.shortShow(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The error button and the empty image both retry in the newer direction, which starts
            // from scratch when the list is empty.
            case R.id.btn_error:
                getData(true);
                break;
            case R.id.btn_find:
                // Posts a plain string event on the default EventBus; this fragment does nothing
                // else for this button.
                EventBus.getDefault().post("find_dynamic");
                break;
            case R.id.empty_image:
                getData(true);
                break;
            default:
                break;
        }
    }
}
