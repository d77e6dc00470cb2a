/*
 * Shows a category page: a row of tabs holding labels loaded for a parent id, and a web view below
 * it that shows the page of the selected tab. getTag asks the presenter for the labels, puts a
 * synthetic first tab in front of them, selects that tab and calls loadUrl. Tapping a tab changes
 * mCurrentTagId and calls loadUrl again. mSelectLabelModels and mCurrentTagId are the state that
 * the adapter and the loaders share. On failure showError swaps to the fail layout, whose retry
 * button runs getTag again.
 */
package com.zenvalor.live.ui.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.config.UrlBuilder;
import com.zenvalor.live.model.homepage.LabelModel;
import com.zenvalor.live.presenter.BigClassifyPresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.presenter.view.TagView;
import com.zenvalor.live.ui.activity.web.ProgressWebView;
import com.zenvalor.live.ui.adapter.IndicatorTitleAdapter;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class BigClassifyActivity extends BaseActivity<TagView, BigClassifyPresenter>
        implements View.OnClickListener, TagView {

    public static final String KEY_PARENT_ID = "parent_id";
    public static final String KEY_PARENT_NAME = "parent_name";

    @BindView(R.id.toolbar)
    TopBarView mTopBarView;

    @BindView(R.id.web_view)
    ProgressWebView mWebView;
    /**
     * Parent id from the launching intent. It is used both to fetch the labels and to build the
     * URL of the first tab.
     */
    private String mParentId;
    @BindView(R.id.indicator_title)
    LinearLayout mTitleListView;
    /**
     * This list object is passed to the adapter once, in onCreateBaseViewAfter. Each successful
     * load refills it in place and never replaces it.
     */
    private List<LabelModel> mSelectLabelModels = new ArrayList<>();
    private IndicatorTitleAdapter mTitleAdapter;
    /**
     * Id of the selected tab. It stays null until the first successful load, so loadUrl loads
     * nothing before then.
     */
    private String mCurrentTagId;

    @BindView(R.id.success_ui)
    View mSuccessView;

    @BindView(R.id.fail_ui)
    View mFailView;


    /**
     * Either extra may be null. A null or empty name leaves the top bar title untouched.
     */
    public static void start(Context context, String parentId, String parentName) {
        Intent intent = new Intent(context, BigClassifyActivity.class);
        intent.putExtra(KEY_PARENT_ID, parentId);
        intent.putExtra(KEY_PARENT_NAME, parentName);
        context.startActivity(intent);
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


    @Override
    protected int getLayoutId() {
        return R.layout.activity_classify_big;
    }

    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        mParentId = getIntent().getStringExtra(KEY_PARENT_ID);
        String parentName = getIntent().getStringExtra(KEY_PARENT_NAME);
        if (!TextUtils.isEmpty(parentName)) {
            mTopBarView.setTitle(parentName);
        }

        findViewById(R.id.btn_error).setOnClickListener(this);

        // The adapter is created before getTag runs, so the success callback always has an adapter
        // to notify.
        mTitleAdapter = new IndicatorTitleAdapter(mTitleListView, mSelectLabelModels);
        mTitleAdapter.setOnItemClickListener(new IndicatorTitleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(LabelModel labelModel) {
                // Selecting a tab stores its id, marks it in the adapter, redraws the tabs and
                // loads that tab's page. Tapping the tab that is already selected loads its page
                // again.
                mCurrentTagId = labelModel.getId();
                mTitleAdapter.setmCurrentTagId(mCurrentTagId);
                mTitleAdapter.notifyDataChange();
                loadUrl();
            }
        });

        getTag();

    }



    private void loadUrl() {
        // A null or empty id loads nothing. Example: after labels load, id "-1" builds the explore
        // assort URL from mParentId, while a label id such as "12" builds the species URL from
        // "12".
        if (!TextUtils.isEmpty(mCurrentTagId)) {
            // "-1" is the locally added recommended tab
            if ("-1".equals(mCurrentTagId)) {
                mWebView.tryLoadUrl(UrlBuilder.getExploreAssortUrl(mParentId));
            } else {
                mWebView.tryLoadUrl(UrlBuilder.getExploreSpeciesUrl(mCurrentTagId));
            }
        }

    }

    @Override
    public void getTag() {
        showLoadingDialog("");
        mPresenter.loadLabels(mParentId, doOnSubscribe, doOnTerminate).subscribe(new ResultSubscriber<List<LabelModel>>() {
            @Override
            public void onSuccess(List<LabelModel> labelModels) {
                hideLoadingDialog();

                mSuccessView.setVisibility(View.VISIBLE);
                mFailView.setVisibility(View.GONE);

                // Clearing first means a retry or repeated load never duplicates tabs. The
                // synthetic tab always sits at index 0 and is selected again on every success.
                mSelectLabelModels.clear();
                LabelModel labelFirst = new LabelModel();
                labelFirst.setName("推荐");
                labelFirst.setParentId(mParentId);
                labelFirst.setId("-1");
                mSelectLabelModels.add(labelFirst);
                mSelectLabelModels.addAll(labelModels);
                mCurrentTagId = "-1";
                mTitleAdapter.setmCurrentTagId(mCurrentTagId);
                mTitleAdapter.notifyDataChange();

                loadUrl();
            }

            @Override
            public void onFailure(Throwable e) {
                // Failure handling is left to ResultSubscriber; the fail layout appears only
                // through showError.
                super.onFailure(e);
            }
        });
    }


    @Override
    protected BigClassifyPresenter createPresenter() {
        return new BigClassifyPresenter();
    }

    @Override
    public void showError(String error) {
        hideLoadingDialog();

        mSuccessView.setVisibility(View.GONE);
        mFailView.setVisibility(View.VISIBLE);

        ToastUtil.shortShow(error);
    }

    /**
     * The top bar and web view are released before super.onDestroy. Any exception while tearing
     * down the web view or the decor view's children is swallowed, so super.onDestroy still runs.
     * Setting mWebView to null makes a second pass skip the web view.
     */
    @Override
    public void onDestroy() {
        if (mTopBarView != null) {
            mTopBarView.destroy();
        }
        try {
            if (mWebView != null) {
                mWebView.removeAllViews();
                mWebView.clearHistory();
                mWebView.destroy();
                mWebView = null;
            }
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_error:
                getTag();
                break;
            default:
                break;
        }
    }

}
