/*
 * Screen listing purchase records in a refreshable list whose adapter and loading both belong to
 * ConsumptionRecordPresenter. On creation it sets the title, wires the retry button and asks the
 * presenter to load with true. Pull-to-refresh also passes true, while the retry button and
 * load-more pass false. The presenter reports back through showError, which stops the list's
 * progress and reveals the error view, and through showSuccess, which hides that view again.
 */
package com.zenvalor.live.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.base.BaseListActivity;
import com.zenvalor.live.presenter.ConsumptionRecordPresenter;
import com.zenvalor.live.presenter.view.RefreshView;
import com.zenvalor.live.widget.TopBarView;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

/**
 * 消费记录
 */
public class ConsumptionRecordActivity extends BaseListActivity<RefreshView, ConsumptionRecordPresenter> implements RefreshView {

    @BindView(R.id.top_bar)
    TopBarView top_bar;

    @BindView(R.id.error_view)
    View mErrorView;
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;

    public static void startThisActivity(Context context) {
        // The intent carries no extras, so the screen needs nothing from its caller.
        Intent mIntent = new Intent(context, ConsumptionRecordActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consumption_record;
    }

    @Override
    protected ConsumptionRecordPresenter createPresenter() {
        return new ConsumptionRecordPresenter(this);
    }

    @Override
    protected void onCreateViewAfter(Bundle savedInstanceState) {
        init();
    }

    /**
     * Wires the title and retry button, starts the first load, then registers the page with
     * LogManager under the page name and region shown.
     */
    private void init() {
        initEvent();
        mPresenter.loadRecords(true);
        LogManager.getInstance().setPage("ConsumptionRecordActivity").setRegion("trace").build(1, this);
    }

    private void initEvent() {
        top_bar.setTitleCenter("购买记录");
        // The retry button lives inside the error view, so it is looked up through mErrorView
        // rather than bound as a field.
        mErrorView.findViewById(R.id.btn_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadRecords(false);
            }
        });
    }

    @Override
    public void showError(String s) {
        // Progress is stopped first so the spinner does not stay over the error view; the message
        // s itself is not displayed.
        recyclerView.hideProgress();
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // The activity keeps no adapter of its own: whoever asks for the list's adapter gets the
        // presenter's, so rows the presenter adds show up without passing through this class.
        return mPresenter.getAdapter();
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
        return recyclerView;
    }

    @Override
    public void onRefresh() {
        mPresenter.loadRecords(true);
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        mPresenter.loadRecords(false);
    }

    @Override
    public void showSuccess() {
        mErrorView.setVisibility(View.GONE);
    }
}
