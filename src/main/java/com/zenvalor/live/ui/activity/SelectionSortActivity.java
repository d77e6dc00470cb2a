/*
 * Loads a list of tags through the presenter, shows them in a checkable grid, and submits the ids
 * of the checked tags as a subscription. The flow runs from onCreateBaseViewAfter to getData and
 * then to the presenter, which answers through onInitSuccess, onInitFails or showError. Each of
 * these callbacks hides the loading dialog that getData opened. The select button gathers checked
 * ids for saveSubscription, and onSaveSuccess broadcasts an event and closes the screen. Every
 * click is first reported to ClickAspect using a join point built once when the class loads.
 */
package com.zenvalor.live.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.aspect.ClickAspect;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.model.LiveCenterInfo;
import com.zenvalor.live.model.LiveCenterModel;
import com.zenvalor.live.presenter.SelectionSortPresenter;
import com.zenvalor.live.presenter.view.LiveCenterView;
import com.zenvalor.live.ui.adapter.SelectionSortAdapter;
import com.zenvalor.live.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

public class SelectionSortActivity extends BaseActivity<LiveCenterView, SelectionSortPresenter> implements View.OnClickListener, LiveCenterView {

    // Static join point describing onClick, handed to the click aspect
    private static JoinPoint.StaticPart sOnClickJoinPoint = null;

    @BindView(R.id.sort_grid_view)
    GridView mGridView;
    @BindView(R.id.success_ui)
    View mSuccessView;

    private SelectionSortAdapter mAdapter;

    /**
     * This list instance is passed to the adapter at construction and only changed in place
     * afterwards, never reassigned.
     */
    private List<LiveCenterInfo> mList = new ArrayList<>();

    static {
        // Runs once at class load, so the static join point exists before any onClick call.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SelectionSortActivity.java", SelectionSortActivity.class);
        // Describes the execution of the public void onClick(View v) method of this class.
        sOnClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.zenvalor.live.ui.activity.SelectionSortActivity", "android.view.View", "v", "",
                "void"), 82);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_selection_sort;
    }

    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        findViewById(R.id.btn_select).setOnClickListener(this);
        findViewById(R.id.btn_error).setOnClickListener(this);
        mAdapter = new SelectionSortAdapter(mList);
        mGridView.setAdapter(mAdapter);
        getData();
    }

    private void getData() {
        // The dialog stays up until one of the presenter callbacks hides it.
        showLoadingDialog("");
        mPresenter.loadLiveCenter();
    }

    @Override
    protected SelectionSortPresenter createPresenter() {
        return new SelectionSortPresenter();
    }

    @Override
    public void onInitSuccess(LiveCenterModel liveCenterModel) {
        hideLoadingDialog();
        mSuccessView.setVisibility(View.VISIBLE);

        // Clearing first means a reload after a retry replaces the tags rather than appending
        // duplicates.
        mList.clear();
        mList.addAll(liveCenterModel.getTags());
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onInitFails(String msg) {
        hideLoadingDialog();
        // On failure the content view is hidden, and the error button calls getData again to
        // retry.
        mSuccessView.setVisibility(View.GONE);
    }

    @Override
    public void onSaveSuccess() {
        hideLoadingDialog();
        ToastUtil.shortShow("选择成功");
        // Subscribers listening for this plain string on the default EventBus are told before the
        // activity finishes.
        EventBus.getDefault().post("subscription_event");
        finish();
    }

    @Override
    public void onClick(View v) {
        // A runtime join point for this call is given to the click aspect first, and the switch
        // runs after the aspect returns.
        JoinPoint joinPoint = Factory.makeJP(sOnClickJoinPoint, this, this, v);
        ClickAspect.aspectOf().click(joinPoint, v);
        switch (v.getId()) {
            case R.id.btn_select:
                // If nothing is checked, an empty id list is still sent to the presenter.
                List<String> checkIds = new ArrayList<>();

                for (LiveCenterInfo centerInfo : mList) {
                    if (centerInfo.isCheck()) {
                        checkIds.add(centerInfo.getId());
                    }
                }
                showLoadingDialog("");
                mPresenter.saveSubscription(checkIds);
                break;
            case R.id.btn_error:
                getData();
                break;
            default:
                break;
        }
    }

    @Override
    public void showError(String msg) {
        hideLoadingDialog();
        ToastUtil.shortShow(msg);
    }
}
