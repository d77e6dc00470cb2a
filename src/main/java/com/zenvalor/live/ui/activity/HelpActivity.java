/*
 * Help and feedback screen: an expandable FAQ list built over the presenter's category list and
 * per-category FAQ collections, a button that opens the feedback SDK's screen, and a back button.
 * Setup wires the views and the adapter first, then shows a loading dialog and asks the presenter
 * to load. The presenter answers through onGetFaqSuccess or onGetFaqFailure, and both close the
 * dialog. The only refresh is notifyDataSetChanged, so FAQs reach the list only through the
 * collections handed to the adapter when it is built.
 */
package com.zenvalor.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.presenter.HelpPresenter;
import com.zenvalor.live.presenter.view.FaqView;
import com.zenvalor.live.ui.adapter.HelpAdapter;

import org.json.JSONObject;

/**
 * 帮助与反馈
 */
public class HelpActivity extends BaseActivity<FaqView, HelpPresenter> implements View.OnClickListener, FaqView {

    @BindView(R.id.exListView)
    ExpandableListView exListView;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.kefu)
    View kefu;
    @BindView(R.id.btn_back)
    View btn_back;

    HelpAdapter mAdapter;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, HelpActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        init();
    }

    /**
     * The adapter must exist before loadFaqs is called, because the success callback calls
     * notifyDataSetChanged on it.
     */
    private void init() {
        initView();
        initEvent();
        showLoadingDialog("加载中...");
        mPresenter.loadFaqs();
    }

    private void initEvent() {
        mAdapter = new HelpAdapter(this, mPresenter.getCategories(), mPresenter.getFaqsByCategory());
        exListView.setAdapter(mAdapter);
        btn_back.setOnClickListener(this);
    }

    private void initView() {
        toolbar_title.setText("帮助与反馈");
        kefu.setOnClickListener(this);
        // Attaches the user id to the feedback SDK's extra info. If reading the account or
        // building the JSON throws, the trace is printed and the screen still opens without it.
        try {
            String userId = AccountManager.getInstance().getAccountInfo().getUserId();
            JSONObject appExtInfo = new JSONObject();
            appExtInfo.put("userId", userId);
            FeedbackAPI.setAppExtInfo(appExtInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected HelpPresenter createPresenter() {
        return new HelpPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kefu:
                FeedbackAPI.openFeedbackActivity();
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetFaqSuccess() {
        hideLoadingDialog();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Failure leaves the list as it was and shows no message.
     */
    @Override
    public void onGetFaqFailure() {
        hideLoadingDialog();
    }
}
