/*
 * Shows a themes web page inside a pull-to-refresh container, plus three buttons. Two buttons open
 * the newest and hot pages in WebViewSimpleBrowser, and one opens MyAttentionActivity. Each URL is
 * the H5 base from InitParamManager's init params with a fixed path appended. The base is read
 * again at each use, so a changed base takes effect on the next load or click.
 */
package com.zenvalor.live.ui.fragment.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseFragment;
import com.zenvalor.live.manager.InitParamManager;
import com.zenvalor.live.presenter.RecommendPresenter;
import com.zenvalor.live.presenter.iview.IRecommendView;
import com.zenvalor.live.ui.activity.MyAttentionActivity;
import com.zenvalor.live.ui.activity.web.ProgressWebView;
import com.zenvalor.live.ui.activity.web.WebViewSimpleBrowser;
import com.zenvalor.live.util.ToastUtil;

public class RecommendFragment extends BaseFragment<IRecommendView, RecommendPresenter> implements IRecommendView, View.OnClickListener {

    @BindView(R.id.web_view)
    ProgressWebView mWebView;


    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState, View mView) {
        mView.findViewById(R.id.btn_new).setOnClickListener(this);
        mView.findViewById(R.id.btn_hot).setOnClickListener(this);
        mView.findViewById(R.id.btn_attention).setOnClickListener(this);

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
                // The spinner is cleared right after the load starts, so it does not wait for the
                // page to finish.
                mSwipeRefresh.setRefreshing(false);
            }
        });
        mSwipeRefresh.setColorSchemeResources(R.color.blue);
        // Loads the page once during setup, before any swipe.
        refresh();
    }

    private void refresh(){
        // Plain string concatenation with no separator added, so the base URL's own ending decides
        // how the path joins.
        String h5Url = InitParamManager.getInstance().getInitParams().getApp_h5_url();
        mWebView.tryLoadUrl(h5Url + "app/page/live/theme");
    }

    @Override
    protected RecommendPresenter createPresenter() {
        return new RecommendPresenter();
    }

    @Override
    public void showError(String msg) {
        hideLoadingDialog();
        ToastUtil.shortShow(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_new:
                // The base is read again on each click, not cached from setup.
                String h5Url = InitParamManager.getInstance().getInitParams().getApp_h5_url();
                WebViewSimpleBrowser.startWebView(getContext(), h5Url + "app/page/live/newest");
                break;
            case R.id.btn_hot:
                h5Url = InitParamManager.getInstance().getInitParams().getApp_h5_url();
                WebViewSimpleBrowser.startWebView(getContext(), h5Url + "app/page/live/hot");
                break;
            case R.id.btn_attention:
                // Opens the activity without extras; its content is not passed from here.
                Intent mIntent = new Intent(getContext(), MyAttentionActivity.class);
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }

}
