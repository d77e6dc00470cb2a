/*
 * Abstract base for purchase-record lists driven by BaseBuyPresenter. A subclass fills mAdapter in
 * onCreateAdapter and names its record type in onSetType; after the activity is created these
 * reach the presenter and the error button and empty-view swipe are wired. Loads start on each
 * resume, pull-to-refresh, the error button or an empty-view swipe, and load more asks for further
 * records. The presenter answers through the HideItemView callbacks, whose three state methods
 * each leave exactly one of list, error and empty view visible. A confirmed long press hides a
 * record.
 */
package com.zenvalor.live.ui.fragment.buy;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.aspect.ClickAspect;
import com.zenvalor.live.base.BaseListFragment;
import com.zenvalor.live.component.dialog.CommonAffirmDialog;
import com.zenvalor.live.model.GuessYouLikeModel;
import com.zenvalor.live.presenter.BaseBuyPresenter;
import com.zenvalor.live.presenter.view.HideItemView;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class BaseBuyFragment extends BaseListFragment<HideItemView, BaseBuyPresenter> implements View.OnClickListener, HideItemView {

    /**
     * Static description of onClick, filled once by the static initializer before any instance
     * exists.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Must be set by the subclass in onCreateAdapter; getAdapter returns it, and onInitSuccess and
     * hideItemSuccess notify it.
     */
    public RecyclerView.Adapter mAdapter;
    @BindView(R.id.recycle_view)
    SuperRecyclerView mRecyclerView;
    @BindView(R.id.error_view)
    View mErrorView;
    @BindView(R.id.empty_view)
    SwipeRefreshLayout mEmptyView;

    static {
        ajc$preClinit();
    }

    // join point for onClick, handed to ClickAspect
    private static void ajc$preClinit() {
        Factory factory = new Factory("BaseBuyFragment.java", BaseBuyFragment.class);
        // Describes the execution of public void onClick(View v) in this class; "1" is the public
        // modifier flag.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.zenvalor.live.ui.fragment.buy.BaseBuyFragment", "android.view.View", "v", "",
                "void"), 134);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buy_base;
    }

    @Override
    public void onActivityCreatedAfter(Bundle savedInstanceState, View view) {
        // The hook runs before the adapter is made, and the record type reaches the presenter
        // here, before the loads wired below can ask for records.
        createAdapterBefore(savedInstanceState);
        onCreateAdapter();
        mPresenter.setRecordType(onSetType());
        view.findViewById(R.id.btn_error).setOnClickListener(this);
        mEmptyView.setColorSchemeResources(R.color.blue);
        mEmptyView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swiping the empty view reloads from the start, like onRefresh.
                mPresenter.loadRecords(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the start on every resume, so the list is fetched again whenever the user
        // comes back.
        mPresenter.loadRecords(true);
    }

    public abstract void onCreateAdapter();

    public abstract int onSetType();


    /**
     * Empty hook that subclasses may override to prepare state before onCreateAdapter.
     */
    public void createAdapterBefore(Bundle savedInstanceState){}
    @Override
    public void onRefresh() {
        mPresenter.loadRecords(true);
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // Passes false where every refresh path passes true.
        mPresenter.loadRecords(false);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
        return mRecyclerView;
    }

    @Override
    protected BaseBuyPresenter createPresenter() {
        return new BaseBuyPresenter();
    }

    @Override
    public void showError(String string) {
        hideLoadingDialog();
        mEmptyView.setRefreshing(false);
        ToastUtil.shortShow(string);
    }

    @Override
    public void onInitSuccess() {
        hideLoadingDialog();
        mRecyclerView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mEmptyView.setRefreshing(false);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onInitFail() {
        hideLoadingDialog();
        mRecyclerView.setVisibility(View.GONE);
        mRecyclerView.setLoadComplete(true);
        mErrorView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mEmptyView.setRefreshing(false);
    }

    @Override
    public void setEmptyShow() {
        hideLoadingDialog();
        mRecyclerView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.setRefreshing(false);
    }

    @Override
    public void setHasMore(boolean hasMore) {
        mRecyclerView.setHasMore(hasMore);
    }

    /**
     * Long press on a bought topic or channel: after the user confirms, it is hidden.
     */
    public void askHide(final Object record, final String id) {
        // The loading dialog shown on OK stays up until the presenter calls hideItemSuccess or
        // hideItemFailure; cancel does nothing.
        CommonAffirmDialog.Builder(2)
                .setContent("是否隐藏该课程?")
                .setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                    @Override
                    public void onOkClick() {
                        showLoadingDialog();
                        mPresenter.hideRecord(record, id);
                    }

                    @Override public void onCancelClick() { }
                }).show(getFragmentManager(), "");
    }

    @Override
    public void hideItemSuccess(int position) {
        // Removes one row at the position the presenter reports, so the list animates the removal
        // instead of fully redrawing.
        mAdapter.notifyItemRemoved(position);
        hideLoadingDialog();
    }

    @Override
    public void hideItemFailure() {
        hideLoadingDialog();
    }

    /**
     * The purchase records show no guess-you-like footer; BaseBuyPresenter never asks for one.
     */
    @Override
    public void onShowGuess(GuessYouLikeModel data) {
    }

    @Override
    public void onClick(View view) {
        // A join point is built for each click and handed to ClickAspect before the switch runs.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        ClickAspect.aspectOf().click(joinPoint, view);

        switch (view.getId()) {
            case R.id.btn_error:
                // Shows the loading dialog and reloads from the start; onInitSuccess, onInitFail
                // and setEmptyShow each hide it again.
                showLoadingDialog();
                mPresenter.loadRecords(true);
                break;
        }
    }
}
