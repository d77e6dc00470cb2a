/*
 * Shows a topic center with a row of tag titles above a web page for the chosen tag. Setup in
 * initEventAndData wires the clicks, the title adapter and pull-to-refresh, then getTitle asks the
 * presenter for the tags. The reply arrives in onGetTitleSuccess or showError, which switch
 * between the success and failure views. A user who is not subscribed is sent to
 * SelectionSortActivity; otherwise the first tag is selected and its page is loaded. mCurrentTagId
 * is the shared state: tab taps and refresh reload the page from it, and loadUrl does nothing
 * until it is set.
 */
package com.zenvalor.live.ui.fragment.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseFragment;
import com.zenvalor.live.manager.InitParamManager;
import com.zenvalor.live.model.IndicatorTitleInfo;
import com.zenvalor.live.model.LiveCenterTitleListModel;
import com.zenvalor.live.presenter.LiveCenterPresenter;
import com.zenvalor.live.presenter.iview.ILiveCenterView;
import com.zenvalor.live.ui.activity.SelectionSortActivity;
import com.zenvalor.live.ui.activity.SubscriptionActivity;
import com.zenvalor.live.ui.activity.web.ProgressWebView;
import com.zenvalor.live.ui.adapter.LiveCenterIndicatorTitleAdapter;
import com.zenvalor.live.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TopicCenterFragment extends BaseFragment<ILiveCenterView, LiveCenterPresenter> implements ILiveCenterView, View.OnClickListener {

    @BindView(R.id.web_view)
    ProgressWebView mWebView;

    @BindView(R.id.indicator_title)
    LinearLayout mTitleListView;

    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.success_ui)
    View mSuccessView;

    @BindView(R.id.fail_ui)
    View mFailView;

    /**
     * Matched against getIsSubscribe() in onGetTitleSuccess; any other value, null included,
     * counts as subscribed.
     */
    private static final String NO_SUBSCRIBE = "N";

    private LiveCenterIndicatorTitleAdapter mTitleAdapter;

    /**
     * Shared with the title adapter, which renders from this same list, so it is refilled in place
     * and followed by notifyDataChange.
     */
    private List<IndicatorTitleInfo> mTitleList = new ArrayList<>();

    private String mCurrentTagId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_center_live;
    }


    @Override
    protected void initEventAndData(Bundle savedInstanceState, View mView) {

        mView.findViewById(R.id.btn_add).setOnClickListener(this);
        mView.findViewById(R.id.btn_error).setOnClickListener(this);

        mTitleAdapter = new LiveCenterIndicatorTitleAdapter(mTitleListView, mTitleList);
        mTitleAdapter.setOnItemClickListener(new LiveCenterIndicatorTitleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                IndicatorTitleInfo info = mTitleList.get(position);
                // Selection is by id, so every entry whose id equals the tapped one is marked
                // chosen and all others are cleared.
                for (IndicatorTitleInfo indicatorTitleInfo : mTitleList) {
                    if (info.getId().equals(indicatorTitleInfo.getId())) {
                        indicatorTitleInfo.setChoose(true);
                    } else {
                        indicatorTitleInfo.setChoose(false);
                    }
                }
                mTitleAdapter.notifyDataChange();
                mCurrentTagId = info.getId();
                //加载H5
                loadUrl();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped right after the load starts, without waiting for the page
                // to finish; if no tag is chosen yet, nothing loads.
                loadUrl();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue);

        getTitle();
    }

    private void loadUrl() {
        // Guards against loading before any tag is known, for example a refresh before titles
        // arrive or after an empty tag list.
        if (TextUtils.isEmpty(mCurrentTagId)) {
            return;
        }
        String baseUrl = InitParamManager.getInstance().getInitParams().getApp_h5_url();
        // The path has no leading slash and is appended directly, so the base H5 URL must end with
        // '/'. The tag id is inserted as is, without encoding.
        String myLiveUrl = "app/page/live/center?tagId={tagId}".replace("{tagId}", mCurrentTagId);
        mWebView.tryLoadUrl(baseUrl + myLiveUrl);
    }

    @Override
    public void getTitle() {
        showLoadingDialog();
        mPresenter.getTitle();
    }

    @Override
    public void onGetTitleSuccess(LiveCenterTitleListModel bean) {
        hideLoadingDialog();

        mSuccessView.setVisibility(View.VISIBLE);
        mFailView.setVisibility(View.GONE);

        String isSubscribe = bean.getIsSubscribe();
        List<IndicatorTitleInfo> myTags = bean.getMyTags();
        // A non-subscribed reply only opens the selection screen; the title list and web page stay
        // as they were.
        if (NO_SUBSCRIBE.equals(isSubscribe)) {
            Intent intent = new Intent(mActivity, SelectionSortActivity.class);
            startActivity(intent);
        } else {
            // An empty or null tag list leaves the previous titles and page untouched.
            if (myTags != null && myTags.size() > 0) {
                mTitleList.clear();
                mTitleList.addAll(myTags);
                // This item is the same object just added to mTitleList, so the adapter sees it as
                // chosen after notifyDataChange.
                myTags.get(0).setChoose(true);
                mTitleAdapter.notifyDataChange();
                mCurrentTagId = myTags.get(0).getId();
                //加载H5
                loadUrl();
            }
        }
    }

    @Override
    protected LiveCenterPresenter createPresenter() {
        return new LiveCenterPresenter();
    }

    @Override
    public void showError(String msg) {
        // Any error shows the fail view, whose error button calls getTitle again.
        hideLoadingDialog();
        mSuccessView.setVisibility(View.GONE);
        mFailView.setVisibility(View.VISIBLE);
        ToastUtil.shortShow(msg);
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // The web view is destroyed before super.onDestroy, while the bound field is still
            // set.
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                SubscriptionActivity.start(mActivity, false);
                break;
            case R.id.btn_error:
                getTitle();
                break;
            default:
                break;
        }
    }
}
