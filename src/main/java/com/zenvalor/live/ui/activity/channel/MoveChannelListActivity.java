/*
 * Lets the user choose a series course (channel) and move the topic from the intent into it. The
 * topic and live ids are read first. initEvent then wires the list and sends the first page
 * request through the presenter. The presenter answers through showChannelListByIdData or
 * showError. A list click stores the chosen id in mSelectId, and submitting sends moveInChannel.
 * On success it posts an EventBus event and finishes.
 */
package com.zenvalor.live.ui.activity.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseListActivity;
import com.zenvalor.live.model.channel.ChannelListBean;
import com.zenvalor.live.model.channel.JTBChannelListInfo;
import com.zenvalor.live.presenter.MoveChannelListPresenter;
import com.zenvalor.live.presenter.view.ChannelMoveView;
import com.zenvalor.live.ui.adapter.channel.MoveChannelAdapter;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 移动到列表页面
 */
public class MoveChannelListActivity extends BaseListActivity<ChannelMoveView, MoveChannelListPresenter> implements View.OnClickListener, ChannelMoveView {
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.text_title)
    TextView tvTitle;
    /**
     * These keys are shared by startThisActivity and initParam, so a change must be made in both
     * places.
     */
    private static String TOPICID = "topicId";
    private static String LIVEID = "liveId";

    private String mTopicId;
    private String mLiveId;
    List<ChannelListBean> mList;
    MoveChannelAdapter mAdapter;

    /**
     * This stays null until an item is clicked, and each new click overwrites it.
     */
    private String mSelectId;//被选中的频道Id

    public static void startThisActivity(Context context, String topicId, String liveId) {
        Intent intent = new Intent(context, MoveChannelListActivity.class);
        intent.putExtra(TOPICID, topicId);
        intent.putExtra(LIVEID, liveId);

        context.startActivity(intent);
    }

    @Override
    protected void onCreateViewAfter(Bundle savedInstanceState) {
        // initParam must run first, because initEvent starts the first request with mLiveId.
        initParam();
        initEvent();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
        return recyclerView;
    }

    @Override
    public void onRefresh() {
        showLoadingDialog("");
        startChannelListRequest(mLiveId, false);
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        showLoadingDialog("");
        startChannelListRequest(mLiveId, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_move_channel;
    }

    private void initParam() {
        mLiveId = getIntent().getStringExtra(LIVEID);
        mTopicId = getIntent().getStringExtra(TOPICID);
    }

    private void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvTitle.setText("移动到系列课");

        // The adapter receives this exact list, which is later cleared and refilled in place
        // instead of being replaced.
        mList = new ArrayList<>();
        mAdapter = new MoveChannelAdapter(this, mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new MoveChannelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String topicId) {
                mSelectId = topicId;
            }
        });

        // The first load shows no loading dialog, unlike refresh and load-more.
        startChannelListRequest(mLiveId, false);
    }

    private void dealSubmit() {
        // A null or empty selection shows a toast and sends no request.
        if (TextUtils.isEmpty(mSelectId)) {
            ToastUtil.shortShow("请选择一个系列课");
        } else {
            showLoadingDialog("保存中");
            postMoveChannel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btnSubmit:
                dealSubmit();
                break;
            default:
                break;
        }
    }

    private boolean mIsFistLoad = true;

    /**
     * On the first load with no network, the dialog and the list are hidden, but the request is
     * still sent, and its outcome decides what shows next.
     */
    private void startChannelListRequest(String liveId, boolean isLoadMore) {
        if (mIsFistLoad) {
            if (!Utils.isNetworkAvailable(this)) {
                hideLoadingDialog();
                recyclerView.setVisibility(View.GONE);
            }
        }

        mPresenter.loadChannelList(liveId, isLoadMore);
    }

    @Override
    public void showChannelListByIdData(JTBChannelListInfo data, boolean isLoadMore) {
        hideLoadingDialog();
        // A refresh (isLoadMore false) replaces the list, while load-more appends. For example, 10
        // items plus a 10-item page gives 20.
        if (!isLoadMore) {
            mList.clear();
        }
        // This makes the list visible again after the offline branch of startChannelListRequest
        // hid it.
        recyclerView.setVisibility(View.VISIBLE);
        // addAll throws if data or its channel list is null.
        List<ChannelListBean> channels = data.getChannels();
        mList.addAll(channels);
        mAdapter.notifyDataSetChanged();
    }


    private void postMoveChannel() {
        showLoadingDialog("");
        mPresenter.moveInChannel(mTopicId, mSelectId);
    }

    @Override
    public void onMoveInChannelSuccess() {
        hideLoadingDialog();
        // The plain string move_to_channel goes to any subscriber on the default EventBus before
        // this screen closes.
        EventBus.getDefault().post("move_to_channel");
        ToastUtil.shortShow("保存成功");
        finish();
    }

    @Override
    protected MoveChannelListPresenter createPresenter() {
        return new MoveChannelListPresenter();
    }

    @Override
    public void showError(String errMsg) {
        hideLoadingDialog();
        ToastUtil.shortShow(errMsg);
    }
}
