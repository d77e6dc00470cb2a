/*
 * Shows the user's dynamics feed in a SuperRecyclerView, with separate empty and error views.
 * getData picks request bounds from the create time of the first or last item and asks
 * DynamicCenterPresenter to load. Results come back through the DynamicView callbacks, which
 * prepend or append to mDynamicList (the list the adapter also holds) and switch the views.
 * isFirstRequest decides whether a failure shows the full error view or only a toast. Clicks go
 * through onClick, which reports each one to ClickAspect before acting.
 */
package com.zenvalor.live.ui.fragment.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.aspect.ClickAspect;
import com.zenvalor.live.base.BaseListActivity;
import com.zenvalor.live.model.DynamicModel;
import com.zenvalor.live.presenter.DynamicCenterPresenter;
import com.zenvalor.live.presenter.view.DynamicView;
import com.zenvalor.live.ui.adapter.DynamicCenterAdapter;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.TopBarView;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

/**
 * desc   : 动态中心
 */
public class DynamicCenterActivity extends BaseListActivity<DynamicView, DynamicCenterPresenter> implements View.OnClickListener, DynamicView {

    /**
     * Starts this activity from any Context with a plain intent.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, DynamicCenterActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.rv_girl_content)
    SuperRecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    View mEmptyView;
    @BindView(R.id.error_view)
    View mErrorView;
    @BindView(R.id.top_bar)
    TopBarView mTopBarView;

    private DynamicCenterAdapter mAdapter;
    /**
     * The same list object is handed to the adapter, so changes made here appear after
     * notifyDataSetChanged.
     */
    private List<DynamicModel.News> mDynamicList = new ArrayList<>();

    /**
     * Stays true until the first successful load; until then a failure replaces the list with the
     * error view.
     */
    private boolean isFirstRequest = true;

    @Override
    protected void onCreateViewAfter(Bundle bundle) {

        mAdapter = new DynamicCenterAdapter(this, mDynamicList);

        findViewById(R.id.btn_find).setOnClickListener(this);
        findViewById(R.id.btn_error).setOnClickListener(this);
        findViewById(R.id.empty_image).setOnClickListener(this);

        mTopBarView.setOnBackClickListener(this);
        mTopBarView.getTvTitle().setText("动态");

        // Paging is switched on from the start.
        mRecyclerView.setHasMore(true);

        getData(true);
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
    public void getData(boolean isRefresh) {
        //第一次加载
        if (mDynamicList.size() == 0) {
            // With no items yet there is no bound to send, so both times are 0.
            mPresenter.loadDynamics(true, 0, 0);
            return;
        }
        //刷新
        if (isRefresh) {
            // A refresh sends the newest item's time as the second argument, and load-more sends
            // the oldest item's time as the third. For times [500 … 100], refresh calls (true,
            // 500, 0) and more calls (false, 0, 100).
            long mLastTime = mDynamicList.get(0).getCreateTime();
            mPresenter.loadDynamics(isRefresh, mLastTime, 0);
        } else {
            //加载更多
            long mLastTime = mDynamicList.get(mDynamicList.size() - 1).getCreateTime();
            mPresenter.loadDynamics(isRefresh, 0, mLastTime);
        }


    }

    @Override
    public void onDynamicSuccess(List<DynamicModel.News> dynamicList, boolean isFirst) {

        // The first success reveals the list and hides the error view.
        if (isFirstRequest) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
            isFirstRequest = false;
        }
        mRecyclerView.setLoadComplete(true);

        if (isFirstRequest)
            mDynamicList.clear();

        // Results for the first request flag are put at index 0, above existing items; other
        // results are appended at the end.
        if (isFirst)
            mDynamicList.addAll(0, dynamicList);
        else
            mDynamicList.addAll(dynamicList);

        mAdapter.notifyDataSetChanged();

        // The empty view follows the combined list size, not the size of the latest page.
        if (mDynamicList.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInitFail(String message) {
        mRecyclerView.setLoadComplete(true);

        // Before any success, a failure hides the list and empty views and shows the error view;
        // later failures only show a toast.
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

    @Override
    public void onRefresh() {
        getData(true);
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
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

    @Override
    public void showError(String message) {
        mRecyclerView.setLoadComplete(true);
        ToastUtil.shortShow(message);
    }

    // Join point handed to ClickAspect on every click
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        // Builds the click join point once, when the class is loaded.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DynamicCenterActivity.java", DynamicCenterActivity.class);
        onClickJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.zenvalor.live.ui.fragment.dynamic.DynamicCenterActivity", "android.view.View", "v",
                        "",
                        "void"),
                167);
    }

    @Override
    public void onClick(View view) {
        // Each click is reported to ClickAspect before the switch, including ids that fall to
        // default.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        ClickAspect.aspectOf().click(joinPoint, view);
        switch (view.getId()) {
            // Back on the top bar closes the activity.
            case R.id.ivBack:
                finish();
                break;
            case R.id.btn_error:
                // The error view's button and the empty image both retry with a refresh.
                getData(true);
                break;
            case R.id.btn_find:
                // Posts a string event on the default EventBus and then closes.
                EventBus.getDefault().post("find_dynamic");
                finish();
                break;
            case R.id.empty_image:
                getData(true);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the top bar before the base teardown, guarded against an unbound view.
        if (mTopBarView != null) {
            mTopBarView.destroy();
        }
        super.onDestroy();
    }
}
