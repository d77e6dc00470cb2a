/*
 * Shows a paged topic list driven by MyLivePresenter through the IMyLiveView callbacks. Requests
 * go out through getData: true for a first page or refresh, false for the next page on load-more.
 * showContent either shows the empty view or fills mTopicModelList, which TopicAdapter shares.
 * showFail switches to an error view with a retry button. A "find_live" string is posted on the
 * default EventBus the first time a refresh comes back empty, and on every tap of the find button.
 */
package com.zenvalor.live.ui.fragment.live;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseListFragment;
import com.zenvalor.live.model.live.LiveTopicViews;
import com.zenvalor.live.presenter.MyLivePresenter;
import com.zenvalor.live.presenter.iview.IMyLiveView;
import com.zenvalor.live.ui.adapter.topic.TopicAdapter;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HasSignUpTopicFragment extends BaseListFragment<IMyLiveView, MyLivePresenter> implements IMyLiveView, View.OnClickListener {


    @BindView(R.id.rv_girl_content)
    SuperRecyclerView mRecyclerView;

    @BindView(R.id.view_empty)
    View mEmptyView;

    @BindView(R.id.view_error)
    View mErrorView;

    private TopicAdapter mTopicAdapter;

    /**
     * Shared with mTopicAdapter and mutated in place, so the adapter sees each change after
     * notifyDataSetChanged.
     */
    private List<LiveTopicViews> mTopicModelList = new ArrayList<>();

    /**
     * Limits the automatic "find_live" post on an empty refresh to the first occurrence per
     * fragment instance.
     */
    private boolean mIsFirst = true;


    @Override
    public void onActivityCreatedAfter(Bundle savedInstanceState, View view) {
        mTopicAdapter = new TopicAdapter(getActivity(), mTopicModelList);
        view.findViewById(R.id.btn_find).setOnClickListener(this);
        view.findViewById(R.id.btn_error).setOnClickListener(this);
        // The dialog is hidden by whichever callback the presenter makes: showContent, showFail or
        // showError.
        showLoadingDialog();
        getData(true);
    }


    @Override
    public void getData(boolean isFirstRequest) {
        // The flag goes straight to the presenter, which answers through showContent, showFail or
        // showError.
        mPresenter.getTopicList(isFirstRequest);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic_mid;
    }

    @Override
    public void showFail(String message) {
        hideLoadingDialog();
        ToastUtil.shortShow(message);
        // The error view replaces both the list and the empty view; btn_error retries with a first
        // request.
        mErrorView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showContent(List<LiveTopicViews> list, boolean isRefresh) {

        hideLoadingDialog();

        mErrorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);


        // Empty counts only on a refresh. An empty list on load-more takes the else branch,
        // appends nothing and keeps the earlier items.
        if (isRefresh && (list == null || list.size() == 0)) { //显示空页面
            mEmptyView.setVisibility(View.VISIBLE);
            // Old items are cleared so that a refresh returning nothing leaves no stale rows
            // behind the empty view.
            mTopicModelList.clear();
            mTopicAdapter.notifyDataSetChanged();

            if (mIsFirst) {
                mIsFirst = false;
                EventBus.getDefault().post("find_live");
            }
        } else { //显示话题列表
            mEmptyView.setVisibility(View.GONE);

            // A refresh replaces the items and load-more appends them; for example, 20 shown plus
            // a page of 20 gives 40.
            if (isRefresh) {
                mTopicModelList.clear();
            }
            mTopicModelList.addAll(list);
            mTopicAdapter.notifyDataSetChanged();


        }
        // Ends the refresh or load-more state in both branches.
        mRecyclerView.setLoadComplete(true);

    }

    @Override
    protected MyLivePresenter createPresenter() {
        return new MyLivePresenter();
    }


    @Override
    public RecyclerView.Adapter getAdapter() {
        return mTopicAdapter;
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
        return mRecyclerView;
    }

    @Override
    public SuperRecyclerView getSuperRecyclerView() {
        return mRecyclerView;
    }


    @Override
    public void showError(String msg) {
        // Unlike showFail, this keeps the current views visible; it only ends loading and shows
        // the message.
        mRecyclerView.setLoadComplete(true);
        hideLoadingDialog();
        ToastUtil.shortShow(msg);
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
    public void onClick(View v) {
        switch (v.getId()) {

            // Retry reloads from the first page and shows the dialog again until the presenter
            // answers.
            case R.id.btn_error:
                showLoadingDialog();
                getData(true);
                break;
            case R.id.btn_find:
                // This is the same event as the automatic post on the first empty refresh, but it
                // is sent on every tap.
                EventBus.getDefault().post("find_live");
                break;
        }

    }
}
