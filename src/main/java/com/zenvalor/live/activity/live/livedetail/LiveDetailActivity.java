/*
 * Builds and refreshes a single scrolling list for one live room, filled by chained network
 * requests that all append to the shared list mLiveDetailItemInfoList. A room-info request runs
 * first, and on success it triggers the channel-list request, which in turn always triggers the
 * topic-list request, so rows appear in that order: room header, channel section, topic section. A
 * full refresh clears the list, while a load-more appends only further topics. Topic rows open a
 * popup whose confirm dialog either ends or deletes the chosen topic, and the result is patched
 * into the list locally without reloading. The list is also reloaded from the network-retry view,
 * after a channel delete, and on an event-bus tag.
 */
package com.zenvalor.live.activity.live.livedetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.channel.ChannelDetailActivity;
import com.zenvalor.live.activity.channel.ChannelListActivity;
import com.zenvalor.live.activity.channel.ChannelListRequest;
import com.zenvalor.live.ui.activity.channel.MoveChannelListActivity;
import com.zenvalor.live.activity.channel.model.ChannelParamsInfo;
import com.zenvalor.live.activity.channel.model.JTBChannelListInfo;
import com.zenvalor.live.activity.live.livedetail.model.LiveDetailItemInfo;
import com.zenvalor.live.activity.live.livedetail.model.LiveDetailItemTopInfo;
import com.zenvalor.live.activity.live.livedetail.model.LiveDetailOperationBean;
import com.zenvalor.live.activity.live.livedetail.model.LiveDetailTopicItemInfo;
import com.zenvalor.live.activity.live.livedetail.model.LiveEntityBean;
import com.zenvalor.live.activity.live.livedetail.model.LiveEntityInfo;
import com.zenvalor.live.activity.live.livedetail.model.ParamsInfo;
import com.zenvalor.live.activity.make.MakeTopicActivity;
import com.zenvalor.live.activity.topic.helper.TopicPushHelper;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.model.topic.TopicListModel;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.util.FastClickUtils;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.CommonDialog;
import com.zenvalor.live.widget.CommonPromptDialog;
import com.zenvalor.live.widget.LoadingDialog;
import com.zenvalor.live.widget.MarkIconDialog;
import com.zenvalor.live.widget.livedetail.OperationPopupWindow;
import com.zenvalor.live.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 直播详情
 */

public class LiveDetailActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Operation type strings passed to updateTopicMg; dealModel compares against DELETE to choose
     * between removing the row and marking it ended.
     */
    public static final String DELETE = "delete";
    public static final String ENDTOPIC = "endTopic";
    /**
     * Token and live id are filled by initData before any request is built; mRole is only known
     * after the room info arrives and is passed on to the channel list screen.
     */
    private String mToken = "";
    private String mLiveId = "";
    private String mRole = "";
    private XRecyclerView mRecyclerView;
    private LiveDetailAdapter mLiveDetailAdapter;
    /**
     * Backing list shared with the adapter; every request callback mutates it in place and then
     * calls notifyDataSetChanged, so it must never be replaced with a new instance.
     */
    private List<LiveDetailItemInfo> mLiveDetailItemInfoList = new ArrayList<LiveDetailItemInfo>();
    private TextView mToolBarTitle;
    private TopicListRequest mTopicListRequest;
    private LiveRoomRequest mLiveRoomRequest;
    private ChannelListRequest mChannelListRequest;
    private LoadingDialog mLoading;
    OperationPopupWindow operationPopupWindow;
    /**
     * Row whose operation button was tapped last; the popup, the confirm dialog and dealModel all
     * read it, so it must be set before any of them act.
     */
    LiveDetailItemInfo mControlLiveDetail = null;
    private LinearLayout mNetView;
    /**
     * Stays true until the first successful topic-list response, and only while it is true does
     * tryGetLiveRoomInfoById check network availability.
     */
    private boolean mIsFistLoad = true;
    private CommonPromptDialog commonPromptDialog;
    private TopicPushHelper mPushHelper;

    /**
     * 是否需要在列表中插入话题标题项
     */
    private boolean mTopicTopMark = true;

    /**
     * Requests and the loading dialog are created before initUI because initUI starts the first
     * load; initData runs first so mLiveId and mToken are set when that load builds its
     * parameters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_detail_main);
        // Registration is paired with the unregister in onDestroy so updateData can receive
        // refresh events while the screen is alive.
        EventBus.getDefault().register(this);
        mTopicListRequest = new TopicListRequest();
        mLiveRoomRequest = new LiveRoomRequest();
        mChannelListRequest = new ChannelListRequest();
        mLoading = new LoadingDialog(this);
        initData();
        initUI();
    }

    /**
     * Wires the list, its adapter callbacks and the popup, starts the first full load, then builds
     * the dialogs that those callbacks open later.
     */
    private void initUI() {
        mLoading.show(ResourceHelper.getString(R.string.loading_hint));
        mToolBarTitle = (TextView) findViewById(R.id.toolbar_title);
        mNetView = (LinearLayout) findViewById(R.id.ll_net);
        mNetView.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        operationPopupWindow = new OperationPopupWindow(this);
        mRecyclerView = (XRecyclerView) findViewById(R.id.rv_live_detail);
        mLiveDetailAdapter = new LiveDetailAdapter(this, mLiveDetailItemInfoList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mLiveDetailAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting mTopicTopMark makes the next topic response insert the topic section
                // header again after the refresh clears the list.
                mLoading.show(ResourceHelper.getString(R.string.loading_hint));
                mTopicTopMark = true;
                tryGetLiveRoomInfoById(mLiveId, false);
            }

            @Override
            public void onLoadMore() {
                // Load-more passes isMore=true through the whole chain, so the room header and
                // channel section are skipped and only further topics are appended.
                tryGetLiveRoomInfoById(mLiveId, true);
            }
        });
        mLiveDetailAdapter.setOnOperationClickListener(new LiveDetailAdapter.OnOperationClickListener() {
            @Override
            public void onClick(View view, LiveDetailItemInfo itemInfo) {

                // The tapped row is remembered here and read later by the popup actions and by
                // dealModel after the server replies.
                mControlLiveDetail = itemInfo;
                LiveDetailTopicItemInfo innerModel = (LiveDetailTopicItemInfo) mControlLiveDetail.getObject();
                operationPopupWindow.setTvName(innerModel.getTopicName());
                // Topics that are beginning or planned get the end-live option, any other status
                // gets the delete option; the same test is repeated in onOperation and in the
                // confirm handler so the text and action agree.
                if (innerModel.getStatus().equals(LiveDetailTopicItemInfo.STATUS_BEGINNING) || innerModel.getStatus().equals(LiveDetailTopicItemInfo.STATUS_PLAN)) {
                    operationPopupWindow.setEndLiving();
                } else {
                    operationPopupWindow.setDeleteChat();
                }
                operationPopupWindow.showOnBottom(view);
            }

            @Override
            public void onIntoCreateLiveClick(LiveEntityInfo model) {
                // The remaining topic count arrives as a string; Integer.parseInt throws
                // NumberFormatException if it is not numeric. With a count of 0 or below the
                // prompt dialog is shown instead of the create screen.
                int num = Integer.parseInt(model.getLeftTopicCount());
                if (num > 0) {
                    Bundle data = new Bundle();
                    data.putString("liveId", model.getId());
                    Utils.startActivity(LiveDetailActivity.this, MakeTopicActivity.class, data);
                } else {
                    commonPromptDialog.show();
                }
            }
        });

        mLiveDetailAdapter.setChannelItemCallback(new LiveDetailAdapter.ChannelItemCallback() {
            @Override
            public void onChannelItemClick(String channelId) {
                // FastClickUtils guards against opening the channel detail screen twice from rapid
                // taps.
                if (!FastClickUtils.isFastClick()) {
                    turnToChannelDetail(mLiveId, channelId);
                }
            }

            @Override
            public void onChannelListClick() {
                ChannelListActivity.startThisActivity(LiveDetailActivity.this, mLiveId, mRole);
            }

            @Override
            public void onChannelDeleteClick(String channelId) {

                // Copied into a final local so the anonymous click listener below can capture it.
                final String mChannelId = channelId;
                final CommonDialog dialog = new CommonDialog(LiveDetailActivity.this);
                dialog.show();
                dialog.setMsg(ResourceHelper.getString(R.string.channel_delete_hint));
                dialog.setOnClickYesListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ChannelParamsInfo paramsInfo = new ChannelParamsInfo();
                        paramsInfo.setToken(mToken);
                        paramsInfo.setChannelId(mChannelId);
                        // The confirm dialog is dismissed on both failure and success; only a 200
                        // status triggers a full reload so the deleted channel disappears from the
                        // list.
                        mChannelListRequest.deleteChannelRequest(paramsInfo, new ChannelListRequest.DeleteChannelResultCallback() {
                            @Override
                            public void onResultFail(int errorType, String message) {
                                dialog.dismiss();
                                showToast(message);
                            }

                            @Override
                            public void onResultSuccess(BaseModel baseModel) {
                                dialog.dismiss();
                                // parseInt throws NumberFormatException if the status code string
                                // is not numeric.
                                int stateCode = Integer.parseInt(baseModel.getStatusCode());
                                if (200 == stateCode) {
                                    showToast(ResourceHelper.getString(R.string.channel_delete_success_text));
                                    mLoading.show(ResourceHelper.getString(R.string.loading_hint));
                                    tryGetLiveRoomInfoById(mLiveId, false);
                                } else {
                                    showToast(baseModel.getMsg());
                                }
                            }
                        });

                    }
                });
                dialog.setOnClickCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onVmarkClick(LiveEntityInfo entity) {
                MarkIconDialog dialog = new MarkIconDialog(LiveDetailActivity.this, entity.getIntroduce(), entity.getLiveVTime(), 1);
                dialog.show();
            }

            @Override
            public void onTmarkClick(LiveEntityInfo entity) {
                // The second mark dialog is built with empty text fields and mode 2, unlike the
                // first mark which passes the room introduce text and time with mode 1.
                MarkIconDialog dialog = new MarkIconDialog(LiveDetailActivity.this, "", "", 2);
                dialog.show();
            }
        });

        // Actions from the popup all act on mControlLiveDetail; onOperation only prepares and
        // shows the shared confirm dialog, and the real request is sent from its yes listener.
        operationPopupWindow.setOnOperationListener(new OperationPopupWindow.OnOperationListener() {
            @Override
            public void onOperation() {
                // If no row was selected the dialog is shown with an empty message.
                String showText = "";
                if (mControlLiveDetail != null) {
                    LiveDetailTopicItemInfo innerModel = (LiveDetailTopicItemInfo) mControlLiveDetail.getObject();
                    if (innerModel.getStatus().equals(LiveDetailTopicItemInfo.STATUS_BEGINNING) || innerModel.getStatus().equals(LiveDetailTopicItemInfo.STATUS_PLAN)) {
                        showText = "\u7ed3\u675f\u8bdd\u9898\u76f4\u64ad\u540e\u4e0d\u80fd\u91cd\u65b0\u5f00\u59cb\u786e\u5b9a\u7ed3\u675f\u5417?";
                    } else {
                        showText = "\u5220\u9664\u6b64\u76f4\u64ad\u8bdd\u9898\u540e,\u5c06\u4e0d\u80fd\u6062\u590d\u786e\u5b9a\u5220\u9664?";
                    }
                }
                commonDialog.setMsg(showText);
                commonDialog.show();
            }

            @Override
            public void onPush() {
                // Reuses one TopicPushHelper, created lazily on first push, for the lifetime of
                // the activity.
                LiveDetailTopicItemInfo innerModel = (LiveDetailTopicItemInfo) mControlLiveDetail.getObject();
                if (mPushHelper == null) {
                    mPushHelper = new TopicPushHelper(LiveDetailActivity.this);
                }
                mPushHelper.push(innerModel.getLiveId(), innerModel.getTopicId());
            }

            @Override
            public void setPay(boolean isBuy) {

            }

            @Override
            public void setProbation(boolean isProbation) {

            }

            @Override
            public void onMove() {
                // Opens the channel move screen for the selected topic's id and live id, then
                // closes the popup.
                if (mControlLiveDetail != null) {
                    LiveDetailTopicItemInfo innerModel = (LiveDetailTopicItemInfo) mControlLiveDetail.getObject();
                    MoveChannelListActivity.startThisActivity(LiveDetailActivity.this, innerModel.getTopicId(), innerModel.getLiveId());
                    operationPopupWindow.dismiss();
                }
            }
        });
        // First full load; it runs before the dialogs below are built, but those dialogs are only
        // used from user clicks that come after the list renders.
        tryGetLiveRoomInfoById(mLiveId, false);
        initDialog();
        // Prompt shown by onIntoCreateLiveClick when the room has no topic slots left.
        commonPromptDialog = new CommonPromptDialog(this);
        commonPromptDialog.setPromptText("\u5f53\u524d\u5df2\u670910\u4e2a\u8bdd\u9898\u5728\u540c\u65f6\u8fdb\u884c,\u4e0d\u80fd\u518d\u7ee7\u7eed\u521b\u5efa\u4e86");
    }

    /**
     * Passes both ids as extras named channelId and liveId for the channel detail screen.
     */
    private void turnToChannelDetail(String liveId, String channelId) {
        Intent intent = new Intent(this, ChannelDetailActivity.class);
        intent.putExtra("channelId", channelId);
        intent.putExtra("liveId", liveId);
        startActivity(intent);
    }

    /**
     * AccountManager must already hold account info here; the live id comes from the launching
     * intent extra named liveId.
     */
    private void initData() {
        mToken = AccountManager.getInstance().getAccountInfo().getToken();
        mLiveId = getIntent().getStringExtra("liveId");
    }

    /**
     * Last step of the load chain; it appends the topic section and is the step that normally
     * closes the loading dialog.
     */
    private void tryGetTopicListById(String liveId, final boolean isMore) {
        ParamsInfo paramsInfo = new ParamsInfo();
        paramsInfo.setLiveId(liveId);
        paramsInfo.setQLTOKEN(mToken);
        mTopicListRequest.startTopicListByLiveIdRequest(paramsInfo, isMore, new TopicListRequest.RequestTopicListByLiveIdResultCallback() {
            @Override
            public void onResultFail(int errorType, String message) {
                mLoading.cancel();
                showToast(message);
            }

            @Override
            public void onResultSuccess(TopicListModel topicListModel) {
                // After the first success the network pre-check in tryGetLiveRoomInfoById is no
                // longer run.
                mIsFistLoad = false;
                if (topicListModel.getLiveTopicViews() != null) {
                    mNetView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // Paging state is kept inside mTopicListRequest, which was told by isMore
                    // whether to fetch the next page, and hasMore tells the list whether further
                    // load-more is allowed.
                    mRecyclerView.hasMore(mTopicListRequest.isHasMore());
                    // A topic section header is added on every full load, or on a load-more if a
                    // refresh has set mTopicTopMark again; the flag is cleared once the header is
                    // added.
                    if (mTopicTopMark || !isMore) {
                        LiveDetailItemInfo itemTopInfo = new LiveDetailItemInfo();
                        itemTopInfo.setType(LiveDetailConstant.LIVE_DETAIL_TYPE_ITEM_TOP);
                        LiveDetailItemTopInfo liveDetailItemTopInfo = new LiveDetailItemTopInfo();
                        liveDetailItemTopInfo.setType(LiveDetailConstant.LIVE_DETAIL_CLASSIFY_TYPE_LIVE);
                        itemTopInfo.setObject(liveDetailItemTopInfo);
                        mLiveDetailItemInfoList.add(itemTopInfo);
                        mTopicTopMark = false;
                    }
                    // Each server topic becomes one topic row; the live logo is always set empty
                    // and the live name comes from the first invite entry, or stays empty when
                    // there are none.
                    for (TopicModel t : topicListModel.getLiveTopicViews()) {
                        LiveDetailItemInfo liveDetailItemInfo = new LiveDetailItemInfo();
                        liveDetailItemInfo.setType(LiveDetailConstant.LIVE_DETAIL_TYPE_TOPIC_LIST);
                        LiveDetailTopicItemInfo liveDetailTopicItemInfo = new LiveDetailTopicItemInfo();
                        liveDetailTopicItemInfo.setBackgroundUrl(t.getBackgroundUrl());
                        liveDetailTopicItemInfo.setStartTime(t.getStartTime());
                        liveDetailTopicItemInfo.setStatus(t.getStatus());
                        liveDetailTopicItemInfo.setTopicName(t.getTopic());
                        liveDetailTopicItemInfo.setType(t.getType());
                        liveDetailTopicItemInfo.setBrowseNum(t.getBrowseNum());
                        liveDetailTopicItemInfo.setLiveId(t.getLiveId());
                        liveDetailTopicItemInfo.setTopicId(t.getId());
                        liveDetailTopicItemInfo.setLiveLogo("");
                        liveDetailTopicItemInfo.setUserAuth(t.isUserAuth());
                        String liveName = "";
                        if (t.getLiveTopicInviteViews() != null && t.getLiveTopicInviteViews().size() > 0) {
                            liveName = t.getLiveTopicInviteViews().get(0).getName();
                        }
                        liveDetailTopicItemInfo.setLiveName(liveName);
                        liveDetailItemInfo.setObject(liveDetailTopicItemInfo);
                        mLiveDetailItemInfoList.add(liveDetailItemInfo);
                    }
                    // The dialog is closed and the adapter refreshed once after all rows are
                    // added.
                    mLoading.cancel();
                    mLiveDetailAdapter.notifyDataSetChanged();
                } else {
                    mLoading.cancel();
                    showToast(topicListModel.getMsg());
                }
            }
        });
    }

    /**
     * Entry point for every load; isMore=false rebuilds the whole list, isMore=true keeps existing
     * rows and only adds topics further down the chain.
     */
    private void tryGetLiveRoomInfoById(String liveId, final boolean isMore) {

        // Before the first successful load, an unavailable network cancels the loading dialog and
        // swaps the list for the retry view, whose click calls back into this method.
        if (mIsFistLoad) {
            boolean isNet = Utils.isNetworkAvailable(this);
            if (!isNet) {
                if (mLoading != null) {
                    mLoading.cancel();
                }
                mNetView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        }
        ParamsInfo paramsInfo = new ParamsInfo();
        paramsInfo.setLiveId(liveId);
        paramsInfo.setQLTOKEN(mToken);
        // Both callbacks end the pull-to-refresh or load-more spinner that matches isMore, so the
        // list stops showing its loading state.
        mLiveRoomRequest.startGetLiveRoomInfoById(paramsInfo, new LiveRoomRequest.RequestGetLiveRoomInfoByIdResultCallback() {
            @Override
            public void onResultFail(int errorType, String message) {
                if (isMore) {
                    mRecyclerView.loadMoreComplete();
                } else {
                    mRecyclerView.refreshComplete();
                }
                mLoading.cancel();
                showToast(message);
            }

            @Override
            public void onResultSuccess(LiveEntityBean liveEntityBean) {
                if (liveEntityBean != null) {
                    if (isMore) {
                        mRecyclerView.loadMoreComplete();
                    } else {
                        mRecyclerView.refreshComplete();
                        // Clearing happens only on a full load, before any new rows are added, so
                        // the chain rebuilds the list from empty.
                        mLiveDetailItemInfoList.clear();
                    }
                    if (liveEntityBean.getLiveEntityView() != null) {
                        // The room header row is built only on a full load; it carries the fans
                        // count and remaining topic count merged in from the outer bean.
                        if (!isMore) {
                            LiveDetailItemInfo liveDetailItemInfo = new LiveDetailItemInfo();
                            liveDetailItemInfo.setType(LiveDetailConstant.LIVE_DETAIL_TYPE_TOP);
                            LiveEntityInfo liveEntityInfo = liveEntityBean.getLiveEntityView();
                            liveEntityInfo.setFansNum(liveEntityBean.getFansNum());
                            liveEntityInfo.setLeftTopicCount(liveEntityBean.getLeftTopicCount());
                            liveEntityInfo.setRole(liveEntityInfo.getRole());
                            liveDetailItemInfo.setObject(liveEntityInfo);
                            // Stored for the channel list screen opened from onChannelListClick.
                            mRole = liveEntityInfo.getRole();
                            mLiveDetailItemInfoList.add(liveDetailItemInfo);
                            mLiveDetailAdapter.notifyDataSetChanged();
                        }
                        String toolBarTitle = liveEntityBean.getLiveEntityView().getName();
                        mToolBarTitle.setText(toolBarTitle);

                        // The channel request is chained only when room info is present; otherwise
                        // a toast is shown and no channels or topics are requested.
                        tryGetChannelList(isMore);
                    } else {
                        showToast(liveEntityBean.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Middle step of the chain; on every path with a response it hands off to tryGetTopicListById
     * with the same isMore so the topic section follows the channels.
     */
    private void tryGetChannelList(final boolean isMore) {

        ChannelParamsInfo paramsInfo = new ChannelParamsInfo();
        paramsInfo.setToken(mToken);
        paramsInfo.setLiveId(mLiveId);

        // The paging flag is always false here because channels are only shown on full loads.
        mChannelListRequest.startChannelListRequest(paramsInfo, false, new ChannelListRequest.RequestChannelListResultCallback() {
            @Override
            public void onResultFail(int errorType, String message) {
                // A channel failure still continues to topics, so the list can show room and
                // topics without a channel section.
                tryGetTopicListById(mLiveId, isMore);
                showToast(message);
            }

            @Override
            public void onResultSuccess(JTBChannelListInfo channelListInfo) {
                if (channelListInfo != null) {

                    int stateCode = Integer.valueOf(channelListInfo.getStatusCode());
                    if (200 == stateCode) {
                        // The channel section is added only on a full load with at least one
                        // channel; its header stores the full channel count.
                        if (!isMore && channelListInfo.getData() != null && channelListInfo.getData().size() > 0) {
                            LiveDetailItemInfo liveDetailItemInfo = new LiveDetailItemInfo();
                            liveDetailItemInfo.setType(LiveDetailConstant.LIVE_DETAIL_TYPE_ITEM_TOP);
                            LiveDetailItemTopInfo liveDetailItemTopInfo = new LiveDetailItemTopInfo();
                            liveDetailItemTopInfo.setType(LiveDetailConstant.LIVE_DETAIL_CLASSIFY_TYPE_CHANNEL);
                            liveDetailItemTopInfo.setChannelSize(channelListInfo.getData().size());
                            liveDetailItemInfo.setObject(liveDetailItemTopInfo);
                            mLiveDetailItemInfoList.add(liveDetailItemInfo);

                            // At most three channel rows are added; for example with five channels
                            // the header holds 5 and rows are added for indices 0, 1 and 2, then
                            // the loop breaks at i == 3.
                            for (int i = 0; i < channelListInfo.getData().size(); i++) {
                                if (i == 3) {
                                    break;
                                }
                                LiveDetailItemInfo itemInfo = new LiveDetailItemInfo();
                                itemInfo.setType(LiveDetailConstant.LIVE_DETAIL_TYPE_CHANNEL);
                                itemInfo.setObject(channelListInfo.getData().get(i));
                                mLiveDetailItemInfoList.add(itemInfo);
                            }

                            mLiveDetailAdapter.notifyDataSetChanged();
                        }

                        // Topics are requested after the channel rows so they are appended below
                        // them.
                        tryGetTopicListById(mLiveId, isMore);
                    } else {
                        tryGetTopicListById(mLiveId, isMore);
                        showToast(channelListInfo.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Sends the end or delete request for one topic; type is kept final so the callback can pass
     * it to dealModel.
     */
    private void updateTopicMg(String token, String liveId, String topicId, final String type) {

        mTopicListRequest.updateTopicMgByLiveId(token, liveId, topicId, type, new TopicListRequest.updateTopicCallback() {
            @Override
            public void onResultFail(int errorType, String message) {
                showToast(message);
            }

            @Override
            public void onResultSuccess(LiveDetailOperationBean bean) {
                dealModel(bean, type);
            }
        });
    }

    /**
     * Applies a topic operation result to the existing rows instead of reloading; nothing changes
     * unless the status code is the string "200".
     */
    private void dealModel(LiveDetailOperationBean bean, String type) {
        if (bean.getStatusCode().equals("200")) {
            // For an ended topic, the room header's remaining topic count is increased by one, for
            // example "3" becomes "4", and the matching topic row is marked ended.
            if (!type.equals(DELETE)) {
                LiveDetailTopicItemInfo target = (LiveDetailTopicItemInfo) mControlLiveDetail.getObject();
                for (int i = 0; i < mLiveDetailItemInfoList.size(); i++) {
                    LiveDetailItemInfo tmp = mLiveDetailItemInfoList.get(i);
                    if (LiveDetailConstant.LIVE_DETAIL_TYPE_TOP == tmp.getType()) {
                        LiveEntityInfo liveEntityInfo = (LiveEntityInfo) tmp.getObject();
                        // Integer.valueOf throws NumberFormatException if the stored count is not
                        // numeric.
                        int beforeCount = Integer.valueOf(liveEntityInfo.getLeftTopicCount());
                        liveEntityInfo.setLeftTopicCount(String.valueOf(beforeCount + 1));
                        mLiveDetailItemInfoList.get(i).setObject(liveEntityInfo);
                        mLiveDetailAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                // Rows are matched by topic id against the selected item, and the loop stops at
                // the first match.
                for (int i = 0; i < mLiveDetailItemInfoList.size(); i++) {
                    LiveDetailItemInfo tmp = mLiveDetailItemInfoList.get(i);
                    if (LiveDetailConstant.LIVE_DETAIL_TYPE_TOPIC_LIST == tmp.getType()) {
                        LiveDetailTopicItemInfo tmpInfo = (LiveDetailTopicItemInfo) tmp.getObject();
                        if (tmpInfo.getTopicId().equals(target.getTopicId())) {
                            tmpInfo.setStatus(LiveDetailTopicItemInfo.STATUS_ENDED);
                            mLiveDetailItemInfoList.get(i).setObject(tmpInfo);
                            mLiveDetailAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            } else {
                //删除当前数据
                mLiveDetailItemInfoList.remove(mControlLiveDetail);
                // The removed row is the one stored when its operation button was tapped.
                mLiveDetailAdapter.notifyDataSetChanged();
            }
        }
        // The server message is shown whether or not the status code was "200".
        showToast(bean.getMsg());
    }

    /**
     * Shared confirm dialog for end and delete; onOperation sets its message and shows it, and its
     * yes listener sends the request.
     */
    CommonDialog commonDialog;

    private void initDialog() {
        commonDialog = new CommonDialog(this);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setOnClickYesListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses the operation with the same status test used when the popup and message
                // were set up, so ENDTOPIC is sent for beginning or planned topics and DELETE for
                // all others.
                if (mControlLiveDetail != null) {
                    LiveDetailTopicItemInfo innerModel = (LiveDetailTopicItemInfo) mControlLiveDetail.getObject();
                    if (innerModel.getStatus().equals(LiveDetailTopicItemInfo.STATUS_BEGINNING) || innerModel.getStatus().equals(LiveDetailTopicItemInfo.STATUS_PLAN)) {
                        updateTopicMg(mToken, innerModel.getLiveId(), innerModel.getTopicId(), ENDTOPIC);
                    } else {
                        updateTopicMg(mToken, innerModel.getLiveId(), innerModel.getTopicId(), DELETE);
                    }
                }
                // Popup and dialog are closed right away, before the server answers; the list is
                // updated later in dealModel.
                operationPopupWindow.dismiss();
                commonDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Retry view click restarts a full load; the back button finishes the activity.
        switch (view.getId()) {
            case R.id.ll_net:
                tryGetLiveRoomInfoById(mLiveId, false);
                break;
            case R.id.btn_back:
                finish();
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any post with this tag triggers a full reload; the string payload is not used.
     */
    @Subscriber(tag = "live_detail_refresh")
    private void updateData(String params) {
        tryGetLiveRoomInfoById(mLiveId, false);
    }

}
