/*
 * Runs the live-room admin screen as one refreshable list whose rows come from two presenter
 * calls. Startup wires the views and adapter, reads the room id from the intent and asks the
 * presenter for room info. On success the list is cleared and a header row is rebuilt, then the
 * bottom panel is requested. That reply adds a subtitle row at the front and an icon grid row at
 * the end. Pull-to-refresh and switchoverLive repeat the same request. Grid taps are routed by
 * icon code, and tapping into a live room first checks the remaining topic quota.
 */
package com.zenvalor.live.ui.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.manager.live.LiveManager;
import com.zenvalor.live.model.live.FunctionPanelBean;
import com.zenvalor.live.model.live.LiveEntityModel;
import com.zenvalor.live.model.live.LiveInfoBean;
import com.zenvalor.live.model.live.LiveRoomIconModel;
import com.zenvalor.live.model.live.LiveRoomItemModel;
import com.zenvalor.live.model.live.LiveRoomModel;
import com.zenvalor.live.model.live.LiveRoomSubtitleModel;
import com.zenvalor.live.presenter.LiveRoomPresenter;
import com.zenvalor.live.presenter.iview.ILiveRoomView;
import com.zenvalor.live.ui.activity.topic.newtopic.TopicMakeActivity;
import com.zenvalor.live.ui.adapter.live.LiveRoomAdapter;
import com.zenvalor.live.util.FastClickUtils;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.CommonPromptDialog;
import com.zenvalor.live.widget.MarkIconDialog;
import com.zenvalor.live.widget.QrCodeDialog;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;
import com.zenvalor.live.ui.activity.web.WebViewSimpleBrowser;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is at once the view the presenter reports to, the pull-to-refresh listener and the
 * click listener for back and the topic alert.
 */
public class LiveRoomActivity extends BaseActivity<ILiveRoomView, com.zenvalor.live.presenter.LiveRoomPresenter> implements ILiveRoomView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    @BindView(R.id.rv_live_room)
    SuperRecyclerView mRecyclerView;

    @BindView(R.id.text_title)
    TextView mTitle;
    @BindView(R.id.alert_create_topic)
    TextView mAlertCreateTopic;
    List<LiveRoomItemModel> mLiveRoomItemList = new ArrayList<>();//直播间界面下方item数据
    LiveRoomAdapter mLiveRoomAdapter;
    List<LiveRoomIconModel> mLiveRoomGridInfoList = new ArrayList<>();
    String mConsultantUrl;//一对一咨询的url
    /**
     * One model is reused across loads and refilled on each success, so the header row always
     * points at the same object.
     */
    LiveRoomModel mLiveRoomModel;
    /**
     * 直播间ID
     */
    public static final String KEY_LIVE_ID = "live_id";
    /**
     * When non-blank, this overrides the loaded room id for the LIVE_FIRST and LIVE_SET grid
     * actions.
     */
    String mSelectedLiveId;
    /**
     * Starts as the intent extra, is replaced by switchoverLive, and is overwritten with the
     * server's id on every successful load.
     */
    String mLiveId;

    LiveEntityModel mLiveEntityInfo;

    /**
     * Created on first need and then reused, so repeated quota failures show one dialog instance.
     */
    CommonPromptDialog mCommonPromptDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_room;
    }

    @BehaviorTrace("mine_admin")
    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mAlertCreateTopic.setOnClickListener(this);
        mTitle.setText("直播间后台");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshListener(this);
        mRecyclerView.setRefreshingColorResources(R.color.blue);
        mLiveRoomAdapter = new LiveRoomAdapter(this, mLiveRoomItemList);
        mRecyclerView.setAdapter(mLiveRoomAdapter);

        // Clicks are dropped whenever FastClickUtils.isFastClick returns true. The clicked view's
        // tag must hold a LiveRoomIconModel, because it is cast without a check.
        mLiveRoomAdapter.setOnGridItemClickCallback(new LiveRoomAdapter.OnGridItemClickCallback() {
            @Override
            public void onGridItemClick(View view) {
                if (!FastClickUtils.isFastClick()) {
                    LiveRoomIconModel iconInfo = (LiveRoomIconModel) view.getTag();
                    String type = iconInfo.getCode();
                    if ("LIVE_FIRST".equals(type)) {
                        String liveId;
                        // The id falls back to the loaded room's id, so this branch needs a
                        // completed load to give a non-null model.
                        if (!StringUtils.isBlank(mSelectedLiveId)) {
                            liveId = mSelectedLiveId;
                        } else {
                            liveId = mLiveRoomModel.getId();
                        }
                        LiveHomeActivity.start(LiveRoomActivity.this, liveId);
                    } else if ("LIVE_SET".equals(type)) {
                        Intent intent = new Intent(LiveRoomActivity.this, LiveManagerActivity.class);
                        Bundle data = new Bundle();
                        String liveId;
                        if (!StringUtils.isBlank(mSelectedLiveId)) {
                            liveId = mSelectedLiveId;
                        } else {
                            liveId = mLiveRoomModel.getId();
                        }
                        data.putString(LiveRoomActivity.KEY_LIVE_ID, liveId);
                        intent.putExtras(data);
                        startActivity(intent);
                    } else if ("ONE_TO_ONE".equals(type)) {
                        // The URL is set only by a successful room-info load, so before that the
                        // tap does nothing.
                        if (mConsultantUrl != null) {
                            QrCodeDialog qrCodeDialog = new QrCodeDialog(LiveRoomActivity.this);
                            qrCodeDialog.showQrDialog(mConsultantUrl, ResourceHelper.getString(R.string.qrcode_dialog_title));
                        }
                    } else {
                        // Any code not matched above opens the icon's link in the in-app browser.
                        WebViewSimpleBrowser.startWebView(LiveRoomActivity.this, iconInfo.getLink());
                    }
                }
            }

            @Override
            public void onIntoLiveClick(LiveRoomModel model) {
                // A null model is ignored. Otherwise the loading dialog is hidden again in
                // getCreateTopicTimesSuccess or showError.
                if (model != null) {
                    showLoadingDialog("");
                    mPresenter.getCreateTopicTimes(model.getId());
                }
            }

            @Override
            public void onSubtitleClick(String title, String linkUrl) {
                WebViewSimpleBrowser.startWebView(LiveRoomActivity.this, linkUrl);
            }

            @Override
            public void onVmarkClick(LiveRoomModel entity) {
                // Mode 1 passes the room's introduction and V time, while the T mark below uses
                // mode 2 with empty texts.
                MarkIconDialog dialog = new MarkIconDialog(LiveRoomActivity.this, entity.getIntroduce(), entity.getLiveVTime(), 1);
                dialog.show();

            }

            @Override
            public void onTmarkClick(LiveRoomModel entity) {
                MarkIconDialog dialog = new MarkIconDialog(LiveRoomActivity.this, "", "", 2);
                dialog.show();
            }
        });


        // Reads the id written by start; if the extra is missing, null is passed to the presenter.
        mLiveId = getIntent().getStringExtra(KEY_LIVE_ID);
        onInitData();
    }

    /**
     * Launches this screen with the room id stored under KEY_LIVE_ID.
     */
    public static void start(Context context, String liveId) {
        Intent intent = new Intent(context, LiveRoomActivity.class);
        intent.putExtra(KEY_LIVE_ID, liveId);
        context.startActivity(intent);
    }

    @Override
    public void getCreateTopicTimesSuccess(int times) {
        hideLoadingDialog();
        // Any positive remaining count opens topic creation for the current room id. Zero or a
        // negative count shows the quota prompt instead.
        if (times > 0) {
            TopicMakeActivity.startThisActivity(this, mLiveId);
        } else {
            if (mCommonPromptDialog == null) {
                mCommonPromptDialog = new CommonPromptDialog(this);
            }
            mCommonPromptDialog.setPromptText("创建话题数已经用完，不能再继续创建了，请结束其它话题再创建");
            mCommonPromptDialog.show();
        }
    }

    @Override
    protected LiveRoomPresenter createPresenter() {
        return new LiveRoomPresenter();
    }


    /**
     * Shows a loading dialog that showLiveRoomInfoByIdData or showError closes.
     */
    private void onInitData() {
        showLoadingDialog("");
        mPresenter.getLiveRoomInfoById(mLiveId);
    }

    @Override
    public void switchoverLive() {
        // Takes the current id from LiveManager, then reloads the whole list through the same path
        // as startup.
        mLiveId = LiveManager.getInstance().getCurrentLiveId();
        onInitData();
    }

    @Override
    public void showLiveRoomInfoByIdData(LiveInfoBean liveEntityBean) {
        hideLoadingDialog();
        handleGetLiveRoomByIdSuccess(liveEntityBean);
    }

    @Override
    public void showBottomItemData(FunctionPanelBean functionPanelBean) {
        // A null bean leaves the list untouched. The refresh indicator is stopped on this path
        // and in showError.
        if (functionPanelBean != null) {
            List<LiveRoomIconModel> iconInfos = functionPanelBean.getIcons();
            LiveRoomSubtitleModel subtitleInfo = functionPanelBean.getSubtitle();

            if (subtitleInfo != null) {
                LiveRoomItemModel subtitleItem = new LiveRoomItemModel();
                subtitleItem.setType(4);
                subtitleItem.setObject(subtitleInfo);
                mLiveRoomItemList.add(0, subtitleItem);
            }

            if (iconInfos != null && iconInfos.size() > 0) {
                LiveRoomItemModel gridInfo = new LiveRoomItemModel();
                gridInfo.setType(2);
                gridInfo.setObject(iconInfos);
                mLiveRoomItemList.add(gridInfo);
            }
            mLiveRoomAdapter.notifyDataSetChanged();
            mRecyclerView.setRefreshing(false);
        }
    }

    @Override
    public void showError(String msg) {
        hideLoadingDialog();
        mRecyclerView.setRefreshing(false);
        ToastUtil.shortShow(msg);
    }

    @Override
    public void onRefresh() {
        // Unlike onInitData, this shows no loading dialog; the list's own refresh indicator covers
        // it.
        mPresenter.getLiveRoomInfoById(mLiveId);
    }


    /**
     * 清空原有数据
     */
    private void reset() {
        // Clearing before the header is added stops a refresh or room switch from stacking
        // duplicate rows.
        mLiveRoomItemList.clear();
        mLiveRoomGridInfoList.clear();
    }


    /**
     * 获取直播间信息成功
     */
    private void handleGetLiveRoomByIdSuccess(LiveInfoBean liveEntityBean) {

        if (liveEntityBean != null) {
            // The view object from the bean is required here. A bean whose getLiveEntityView
            // returns null would throw at this point.
            mLiveId = liveEntityBean.getLiveEntityView().getId();
            mConsultantUrl = liveEntityBean.getConsultantUrl();

            reset();
            mLiveEntityInfo = liveEntityBean.getLiveEntityView();

            if (mLiveRoomModel == null) {
                mLiveRoomModel = new LiveRoomModel();
            }

            // A blank fan count or profit is shown as "0" rather than left empty.
            String fansNum = "0";
            if (!StringUtils.isBlank(liveEntityBean.getLiveEntityView().getFansNum())) {
                fansNum = liveEntityBean.getLiveEntityView().getFansNum();
            }

            mLiveRoomModel.setFansNum(fansNum);

            String profit = "0";
            if (!StringUtils.isBlank(liveEntityBean.getLiveEntityView().getProfit())) {
                profit = liveEntityBean.getLiveEntityView().getProfit();
            }
            mLiveRoomModel.setLogo(mLiveEntityInfo.getLogo());
            mLiveRoomModel.setName(mLiveEntityInfo.getName());
            mLiveRoomModel.setProfit(profit);
            mLiveRoomModel.setConsultantUrl(liveEntityBean.getConsultantUrl());
            mLiveRoomModel.setId(liveEntityBean.getLiveEntityView().getId());
            mLiveRoomModel.setLiveVTime(liveEntityBean.getLiveEntityView().getLiveVTime());
            mLiveRoomModel.setIntroduce(liveEntityBean.getLiveEntityView().getIntroduce());
            mLiveRoomModel.setLeftTopicCount(liveEntityBean.getLiveEntityView().getLeftTopicCount());
            mLiveRoomModel.setIsLiveV(mLiveEntityInfo.getIsLiveV());

            // Type 1 marks the header row. After this the list holds just that row until the
            // bottom panel replies.
            LiveRoomItemModel topInfo = new LiveRoomItemModel();
            topInfo.setType(1);
            topInfo.setObject(mLiveRoomModel);
            mLiveRoomItemList.add(topInfo);
            mLiveRoomAdapter.notifyDataSetChanged();


            // The bottom request runs only after the header is in place. Its subtitle then goes to
            // index 0, before the header, and its grid goes last. For example, the list becomes
            // subtitle, header, grid.
            mPresenter.getLiveRoomBottomItem(mLiveId);

            int totalTopicCount = liveEntityBean.getLiveEntityView().getTotalTopicCount();
            // The create-topic alert shows only when the room has no topics at all, and a tap on
            // it hides it again.
            if (totalTopicCount == 0) {
                mAlertCreateTopic.setVisibility(View.VISIBLE);
            } else {
                mAlertCreateTopic.setVisibility(View.GONE);
            }

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back closes the screen. The alert tap only hides the alert until the next load
            // decides again.
            case R.id.iv_back:
                finish();
                break;
            case R.id.alert_create_topic:
                mAlertCreateTopic.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
