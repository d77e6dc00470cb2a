/*
 * Shows one channel's detail page: `initData` reads the channel id and live id from the intent and
 * the token from the account, then `initUI` wires the views and starts loading. Loading runs in
 * two chained requests: the channel info first, and only after it succeeds the topic list, which
 * together build one flat `ChannelDetailItem` list for `ChannelDetailAdapter`. A refresh rebuilds
 * that list as a top item followed by the topics, or by a single no-data item when a page is
 * empty; a load-more appends the next page of topics. Tapping a topic's operation button stores
 * that row in `mOperationItem`, and every popup action and confirm dialog then reads it to end,
 * delete, move out, or toggle audition and pay. The activity registers with EventBus in `onCreate`
 * and unregisters in `onDestroy`, so posts tagged "channel_detail_refresh" reload the page while
 * it exists.
 */
package com.zenvalor.live.activity.channel;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.channel.adapter.ChannelDetailAdapter;
import com.zenvalor.live.ui.activity.channel.NewChannelActivity;
import com.zenvalor.live.activity.channel.model.BaseTypeModel;
import com.zenvalor.live.activity.channel.model.ChannelDetailItem;
import com.zenvalor.live.activity.channel.model.ChannelParamsInfo;
import com.zenvalor.live.activity.channel.model.ChannelSingleBean;
import com.zenvalor.live.model.channel.ChannelTopicListBean;
import com.zenvalor.live.activity.channel.model.JTBChannelSingleInfo;
import com.zenvalor.live.activity.channel.model.JTBChannelTopicListInfo;
import com.zenvalor.live.activity.live.livedetail.LiveDetailActivity;
import com.zenvalor.live.activity.live.livedetail.TopicListRequest;
import com.zenvalor.live.activity.live.livedetail.model.LiveDetailOperationBean;
import com.zenvalor.live.activity.live.livedetail.model.LiveDetailTopicItemInfo;
import com.zenvalor.live.activity.make.MakeTopicActivity;
import com.zenvalor.live.activity.topic.helper.TopicPushHelper;
import com.zenvalor.live.ui.activity.web.sharewindow.ShareSelectPopupWindow;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.util.FastClickUtils;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.CommonDialog;
import com.zenvalor.live.widget.LoadingDialog;
import com.zenvalor.live.widget.livedetail.OperationPopupWindow;
import com.zenvalor.live.xrecyclerview.XRecyclerView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 频道详情页面
 */

public class ChannelDetailActivity extends BasicActivity implements View.OnClickListener {

    private TextView mToolBarTitle;
    private ImageButton mSetting;
    private ImageButton mShare;
    private LinearLayout mNetView;
    private XRecyclerView mRecyclerView;
    /**
     * The adapter is given this same list instance, so every add, clear or remove here must be
     * followed by `notifyDataSetChanged` to show on screen. After a refresh, index 0 holds the top
     * item.
     */
    private List<ChannelDetailItem> mChannelDetailItemList = new ArrayList<ChannelDetailItem>();
    private ChannelDetailAdapter mChannelDetailAdapter;
    /**
     * Reused for every channel info load, both on refresh and on load-more.
     */
    private ChannelSingleRequest mChannelSingleRequest;
    /**
     * Replaced on each successful channel response. Sharing does nothing while it is still null.
     */
    private ChannelSingleBean mChannelSingleBean;
    /**
     * One instance serves all pages: the paging flag is passed on each call, and `hasMore()` is
     * read from it after each success.
     */
    private ChannelTopicListRequest mChannelTopicListRequest;
    private LoadingDialog mLoading;
    private String mChannelId;
    /**
     * Read once in `initData` and sent with every request this screen makes.
     */
    private String mToken;
    private TopicListRequest mTopicListRequest;
    /**
     * Holds the role from the last channel response. Only a creator or manager role keeps the
     * settings button visible.
     */
    private String mRole;
    /**
     * One popup is shared by all topic rows; `onOperation` refills its name and toggles before
     * each showing.
     */
    OperationPopupWindow operationPopupWindow;
    /**
     * Taken from the intent. It is passed to topic creation, end/delete, push and the live detail
     * page.
     */
    private String mLiveId;
    private ChannelListRequest mChannelListRequest;
    /**
     * The topic row last tapped. It is set before the popup opens, and the popup callbacks and
     * both confirm listeners read it.
     */
    private ChannelDetailItem mOperationItem;
    /**
     * `status_Y` and `status_N` are the on/off values sent by `freeOrPaySetting`. `status_Y` is
     * also compared with a topic's `isAuditionOpen`.
     */
    private static String status_Y = "Y";
    private static String status_N = "N";
    /**
     * `type_free` and `type_singlePay` choose which setting `freeOrPaySetting` changes: audition
     * or single-pay.
     */
    private static String type_free = "free";
    private static String type_singlePay = "singlePay";
    /**
     * 删除话题状态
     */
    public static final String DELETE = "delete";
    /**
     * Sent as the update type for topics that are beginning or planned. `dealModel` treats any
     * type other than `DELETE` as an end.
     */
    public static final String ENDTOPIC="endTopic";
    /**
     * 是否为第一次加载
     */
    private boolean mIsFistLoad = true;
    /**
     * 分享框
     */
    private ShareSelectPopupWindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // `initData` must run before `initUI`, because `initUI` starts the first request, which
        // needs `mChannelId` and `mToken`.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_detail_main);
        // Registration lets `refreshChannelDetailData` receive tagged posts; the matching
        // unregister is in `onDestroy`.
        EventBus.getDefault().register(this);
        //loading
        mLoading = new LoadingDialog(this);
        //请求频道信息
        mChannelSingleRequest = new ChannelSingleRequest();
        //请求频道下的话题
        mChannelTopicListRequest = new ChannelTopicListRequest();
        //话题操作的类
        mTopicListRequest = new TopicListRequest();
        mChannelListRequest = new ChannelListRequest();
        initData();
        initUI();
    }

    private void initUI() {
        // Shown before the first request. The request callbacks cancel it.
        mLoading.show(ResourceHelper.getString(R.string.loading_hint));
        mToolBarTitle = (TextView) findViewById(R.id.toolbar_title);
        mNetView = (LinearLayout) findViewById(R.id.ll_net);
        mNetView.setOnClickListener(this);
        mSetting = (ImageButton) findViewById(R.id.btn_right);
        // Visible at first; the channel response then hides it unless the role is creator or
        // manager.
        mSetting.setVisibility(View.VISIBLE);
        mSetting.setImageResource(R.drawable.channel_detail_setting_icon);
        mSetting.setOnClickListener(this);

        mShare = (ImageButton) findViewById(R.id.btn_share);
        mShare.setVisibility(View.VISIBLE);
        mShare.setImageResource(R.drawable.share_icon);
        mShare.setOnClickListener(this);

        findViewById(R.id.btn_back).setOnClickListener(this);
        operationPopupWindow = new OperationPopupWindow(this);
        mRecyclerView = (XRecyclerView) findViewById(R.id.rv_channel_detail);
        // The adapter shares `mChannelDetailItemList` rather than receiving a copy.
        mChannelDetailAdapter = new ChannelDetailAdapter(this, mChannelDetailItemList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mChannelDetailAdapter);
        //频道刷新设置
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // A pull-to-refresh shows the loading dialog and passes false, so the list is
                // cleared and rebuilt from the top item.
                mLoading.show(ResourceHelper.getString(R.string.loading_hint));
                tryGetChannelSingle(false);
            }

            @Override
            public void onLoadMore() {
                // A load-more requests the channel info again, but with true: the list is kept, no
                // new top item is added, and only the next topic page is appended.
                tryGetChannelSingle(true);
            }
        });
        //话题马操作监听回调
        mChannelDetailAdapter.setOnOperation(new ChannelDetailAdapter.OnOperationCallback() {
            @Override
            public void onCreateChannelTopic() {
                //创建话题
                Bundle data = new Bundle();
                data.putString("liveId", mLiveId);
                data.putString("channelId", mChannelId);
                data.putString("money", "100");
                Utils.startActivity(ChannelDetailActivity.this, MakeTopicActivity.class, data);
            }

            @Override
            public void onJump() {
                // Repeated taps in quick succession are ignored, so only one live detail page
                // opens.
                if (FastClickUtils.isFastClick())
                    return;
                turnToLiveDetail();
                // Posts an empty string under the "live_detail_refresh" tag to any subscriber
                // registered for that tag.
                EventBus.getDefault().post("", "live_detail_refresh");
            }

            @Override
            public void onOperation(View v, ChannelDetailItem model) {
                // Must be stored before the popup opens, because the popup callbacks below read it
                // and not the `model` argument.
                mOperationItem = model;
                ChannelTopicListBean topicItem = (ChannelTopicListBean) model.getObject();
                operationPopupWindow.setTvName(topicItem.getTopic());
                // A topic that is beginning or planned gets an "end" entry, and any other status
                // gets "delete". The same test is repeated when the dialog text is built and when
                // the request type is chosen, so the menu, the message and the request agree.
                if (topicItem.getStatus().equals(LiveDetailTopicItemInfo.STATUS_BEGINNING) ||
                        topicItem.getStatus().equals(LiveDetailTopicItemInfo.STATUS_PLAN)) {
                    operationPopupWindow.setEndLiving();
                } else {
                    operationPopupWindow.setDeleteChat();
                }
                // The audition toggle starts on only when `isAuditionOpen` equals "Y".
                operationPopupWindow.setFree(topicItem.getIsAuditionOpen().equals(status_Y));
                operationPopupWindow.showOnBottom(v);
            }

            @Override
            public void onOpenMemberList(String topicId) {
                ChannelMemberListActivity.startThisActivity(ChannelDetailActivity.this, topicId);
            }
        });
        // The first load starts here, after the adapter and loading listener are attached, so the
        // results have a view to fill.
        tryGetChannelSingle(false);
        // `commonDialog` is only used from popup callbacks, which run on later user taps, so
        // creating it after the request starts is enough.
        initDialog();

        operationPopupWindow.setMoveChannelText("移出频道");
        // Shows the extra entries and hides the push entry, so `onPush` below is not reachable
        // from this menu.
        operationPopupWindow.isShowMoreView(true);
        operationPopupWindow.isShowPush(false);
        operationPopupWindow.setOnOperationListener(new OperationPopupWindow.OnOperationListener() {

            @Override
            public void onOperation() {
                // Stays empty if no row has been tapped yet. The dialog then shows no message.
                String showText = "";
                if (mOperationItem != null) {
                    ChannelTopicListBean item = (ChannelTopicListBean) mOperationItem.getObject();
                    if (item.getStatus().equals(LiveDetailTopicItemInfo.STATUS_BEGINNING) ||
                            item.getStatus().equals(LiveDetailTopicItemInfo.STATUS_PLAN)) {
                        showText = "结束话题直播后不能重新开始确定结束吗?";
                    } else {
                        showText = "删除此直播话题后,将不能恢复确定删除?";
                    }
                }
                // The dialog is shared by end/delete and move-out, so its yes-listener is replaced
                // each time before it is shown.
                commonDialog.setOnClickYesListener(topicOperation());
                commonDialog.setMsg(showText);
                commonDialog.show();
            }

            @Override
            public void onPush() {
                ChannelTopicListBean item = (ChannelTopicListBean) mOperationItem.getObject();
                // The push helper is created on first use and reused afterwards.
                if (mPushHelper == null) {
                    mPushHelper = new TopicPushHelper(ChannelDetailActivity.this);
                }
                mPushHelper.push(mLiveId, item.getId());
            }

            @Override
            public void onMove() {
                // Confirming calls `pushOutOperation`, which removes the topic from this channel
                // and not from the live.
                commonDialog.setOnClickYesListener(pushOutOperation());
                commonDialog.setMsg("是否移出当前频道?");
                commonDialog.show();
            }

            @Override
            public void setProbation(boolean isProbation) {
                ChannelTopicListBean item = (ChannelTopicListBean) mOperationItem.getObject();
                // The audition toggle sends the free type, with "Y" to turn it on and "N" to turn
                // it off.
                if (isProbation) {
                    freeOrPaySetting(item.getId(), status_Y, type_free);
                } else {
                    freeOrPaySetting(item.getId(), status_N, type_free);
                }
            }

            @Override
            public void setPay(boolean isPay) {
                ChannelTopicListBean item = (ChannelTopicListBean) mOperationItem.getObject();
                // The pay toggle sends the single-pay type with the same "Y"/"N" values.
                if (isPay) {
                    freeOrPaySetting(item.getId(), status_Y, type_singlePay);
                } else {
                    freeOrPaySetting(item.getId(), status_N, type_singlePay);
                }
            }
        });
    }

    private void initData() {
        mChannelId = getIntent().getStringExtra("channelId");
        mLiveId = getIntent().getStringExtra("liveId");
        // The token is captured once, so it is not refreshed while this screen stays open.
        mToken = AccountManager.getInstance().getAccountInfo().getToken();
    }

    /**
     * 获取频道详情
     *
     * @param isMore
     */
    private void tryGetChannelSingle(final boolean isMore) {
        //如何是第一次加载就判断当前网络是否可用
        if (mIsFistLoad) {
            // The network check runs only until the first topic list succeeds. When offline, the
            // retry view replaces the list, but the request below is still sent; tapping `ll_net`
            // retries.
            boolean isNet = Utils.isNetworkAvailable(this);
            if (!isNet) {
                if (mLoading != null) {
                    mLoading.cancel();
                }
                mNetView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        }

        //设置当前请求参数
        ChannelParamsInfo paramsInfo = new ChannelParamsInfo();
        paramsInfo.setChannelId(mChannelId);
        paramsInfo.setToken(mToken);
        // The request is asynchronous, so the result handling runs later in the callbacks below.
        mChannelSingleRequest.startChannelSingleRequest(paramsInfo, new ChannelSingleRequest.RequestChannelSingleResultCallback() {

            @Override
            public void onResultFail(int errorType, String message) {
                mLoading.cancel();
                // On failure, the refresh indicator is stopped even when the call was a load-more.
                mRecyclerView.refreshComplete();
                showToast(message);
            }

            @Override
            public void onResultSuccess(JTBChannelSingleInfo channelSingleInfo) {
                if (channelSingleInfo != null) {
                    // A load-more keeps the existing rows. A refresh clears them so the top item
                    // and the topics are rebuilt from scratch.
                    if (isMore) {
                        mRecyclerView.loadMoreComplete();
                    } else {
                        mRecyclerView.refreshComplete();
                        mChannelDetailItemList.clear();
                    }
                    // The status code arrives as a string and is parsed with `Integer.valueOf`; a
                    // non-numeric value throws `NumberFormatException`.
                    int stateCode = Integer.valueOf(channelSingleInfo.getStatusCode());
                    if (200 == stateCode) {
                        mChannelSingleBean = channelSingleInfo.getData();
                        mRole = mChannelSingleBean.getRoleEntity().getEntityRole();
                        if (!StringUtils.isBlank(mRole)) {
                            // For example, a creator or manager role shows the settings button,
                            // while any other role or a blank role hides it.
                            if (RoleUtils.LiveRoleCreater.equals(mRole) ||
                                    RoleUtils.LiveRoleManager.equals(mRole)) {
                                mSetting.setVisibility(View.VISIBLE);
                            } else {
                                mSetting.setVisibility(View.GONE);
                            }
                        } else {
                            mSetting.setVisibility(View.GONE);
                        }
                        if (mChannelSingleBean != null) {
                            mToolBarTitle.setText(mChannelSingleBean.getName());
                        }
                        // The top item is added only on refresh, so it is always at index 0 of a
                        // rebuilt list.
                        if (!isMore) {
                            ChannelDetailItem channelDetailItem = new ChannelDetailItem();
                            channelDetailItem.setType(ChannelConstant.CHANNEL_DETAILE_ITEM_TYPE_TOP);
                            channelDetailItem.setObject(mChannelSingleBean);
                            mChannelDetailItemList.add(channelDetailItem);
                            // Notified now, so the header appears before the topic request
                            // returns.
                            mChannelDetailAdapter.notifyDataSetChanged();
                        }
                        // The topic list is requested only after a 200 channel response, with the
                        // same paging flag.
                        tryGetChannelTopicList(isMore);
                    } else {
                        mLoading.cancel();
                        showToast(channelSingleInfo.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 获取频道下的话题列表
     *
     * @param isMore
     */
    private void tryGetChannelTopicList(final boolean isMore) {
        ChannelParamsInfo paramsInfo = new ChannelParamsInfo();
        paramsInfo.setChannelId(mChannelId);
        paramsInfo.setToken(mToken);
        mChannelTopicListRequest.startChannelTopicListRequest(paramsInfo, isMore,
                new ChannelTopicListRequest.RequestChannelTopicListResultCallback() {

                    @Override
                    public void onResultFail(int errorType, String message) {
                        mLoading.cancel();
                        showToast(message);
                    }

                    @Override
                    public void onResultSuccess(JTBChannelTopicListInfo channelTopicListInfo) {
                        // `mIsFistLoad` is cleared on any successful response, even a non-200 one,
                        // which ends the offline check in `tryGetChannelSingle`.
                        mLoading.cancel();
                        //首次加载已完成
                        mIsFistLoad = false;
                        if (channelTopicListInfo != null) {
                            int stateCode = Integer.valueOf(channelTopicListInfo.getStatusCode());
                            if (200 == stateCode) {
                                // A good topic response restores the list, in case the offline
                                // view was shown earlier.
                                mNetView.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                // Tells the list whether to offer another load-more, based on the
                                // request's own paging state.
                                mRecyclerView.hasMore(mChannelTopicListRequest.hasMore());
                                // For example, a refresh that returns 3 topics gives [TOP, TOPIC,
                                // TOPIC, TOPIC], and one that returns none gives [TOP, NO_DATA].
                                // An empty load-more page also appends a NO_DATA item.
                                if (channelTopicListInfo.getData() != null && channelTopicListInfo.getData().size() > 0) {
                                    for (ChannelTopicListBean c : channelTopicListInfo.getData()) {
                                        ChannelDetailItem channelDetailItem = new ChannelDetailItem();
                                        channelDetailItem.setType(ChannelConstant.CHANNEL_DETAILE_ITEM_TYPE_TOPIC);
                                        channelDetailItem.setObject(c);
                                        mChannelDetailItemList.add(channelDetailItem);
                                    }
                                } else {
                                    ChannelDetailItem channelDetailItem = new ChannelDetailItem();
                                    channelDetailItem.setType(ChannelConstant.CHANNEL_DETAILE_ITEM_TYPE_TOPIC_NO_DATA);
                                    mChannelDetailItemList.add(channelDetailItem);
                                }
                                mChannelDetailAdapter.notifyDataSetChanged();
                                mLoading.cancel();
                            } else {
                                showToast(channelTopicListInfo.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * 初始化对话框
     */
    CommonDialog commonDialog;

    private void initDialog() {
        // Tapping outside the dialog closes it without running the yes-listener.
        commonDialog = new CommonDialog(this);
        commonDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Created only when a push is first requested.
     */
    private TopicPushHelper mPushHelper;

    /**
     * 结束或删除话题操作
     *
     * @return
     */

    private View.OnClickListener topicOperation() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status is read again when the user confirms, so the request type matches the
                // row's state at that moment.
                if (mOperationItem != null) {
                    ChannelTopicListBean innerModel = (ChannelTopicListBean) mOperationItem.getObject();
                    if (innerModel.getStatus().equals(LiveDetailTopicItemInfo.STATUS_BEGINNING) ||
                            innerModel.getStatus().equals(LiveDetailTopicItemInfo.STATUS_PLAN)) {
                        updateTopicMg(mToken, mLiveId, innerModel.getId(), ENDTOPIC);
                    } else {
                        updateTopicMg(mToken, mLiveId, innerModel.getId(), DELETE);
                    }
                }
                // Both the popup and the dialog close whether or not a row was selected.
                operationPopupWindow.dismiss();
                commonDialog.dismiss();
            }
        };
    }

    /**
     * 移出频道操作
     *
     * @return
     */
    private View.OnClickListener pushOutOperation() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOperationItem != null) {
                    ChannelTopicListBean innerModel = (ChannelTopicListBean) mOperationItem.getObject();
                    //移除推荐到频道话题
                    moveOutChannel(innerModel.getId(), mChannelId);
                }
                operationPopupWindow.dismiss();
                commonDialog.dismiss();
            }
        };
    }

    /**
     * 话题管理结束或者删除话题
     *
     * @param type
     */
    private void updateTopicMg(String token, String liveId, String topicId, final String type) {
        // `type` is final so that the callback can pass it on to `dealModel`.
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
     * 最后处理模型
     *
     * @param bean 返回的bean对象数据
     * @param type 类型
     */
    private void dealModel(LiveDetailOperationBean bean, String type) {
        // The list changes only when the status is "200", but the server message is toasted in
        // every case.
        if (bean.getStatusCode().equals("200")) {
            if (type.equals(DELETE)) {
                // A deleted topic is removed from the list directly, without a new request.
                mChannelDetailItemList.remove(mOperationItem);
                mChannelDetailAdapter.notifyDataSetChanged();
            } else {
                // An ended topic is first marked `STATUS_ENDED` locally, then the whole page is
                // reloaded.
                ChannelTopicListBean item = (ChannelTopicListBean) mOperationItem.getObject();
                item.setStatus(LiveDetailTopicItemInfo.STATUS_ENDED);
                tryGetChannelSingle(false);
            }
        }
        showToast(bean.getMsg());
    }

    /**
     * 移出频道话题请求
     *
     * @param topicId
     * @param channelId
     */
    private void moveOutChannel(String topicId, String channelId) {
        mChannelListRequest.moveOutChannelRequest(topicId, channelId, mToken, new ChannelListRequest.BaseTypeResultCallback() {
            @Override
            public void onFailed(String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(BaseTypeModel model) {
                // Reloads from the top, so the moved-out topic disappears after the server
                // confirms.
                tryGetChannelSingle(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Also handles the share popup buttons, because `ShareSelectPopupWindow` is built with
        // this activity as its listener.
        switch (v.getId()) {
            case R.id.btn_back://返回
                finish();
                break;
            case R.id.ll_net:
                // Retry from the network-error view: a full reload with the loading dialog shown.
                mLoading.show(ResourceHelper.getString(R.string.loading_hint));
                tryGetChannelSingle(false);
                break;
            case R.id.cancel:
                // `cancel` comes from the share popup, which exists by the time its buttons can be
                // tapped.
                mPopupWindow.dismiss();
                break;
            case R.id.share_wei_xin://微信好友
                shareActionForMedia(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_wei_xin_circle://微信朋友圈
                shareActionForMedia(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.btn_share:
                showSharePush();
                break;
            case R.id.btn_right:
                // Opens the channel settings with the live id, the channel id and an empty third
                // argument.
                NewChannelActivity.startThisActivity(this, mLiveId, mChannelId, "");
                break;
            default:
                break;
        }
    }


    /**
     * 展示分享选择框
     */
    private void showSharePush() {
        // The share popup is built once and reused on later taps.
        if (mPopupWindow == null) {
            mPopupWindow = new ShareSelectPopupWindow(this, this);
        }
        // Anchored to the list and shown at the bottom, centred horizontally.
        mPopupWindow.showAtLocation(mRecyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 分享操作
     *
     * @param media 媒体类型
     */
    private void shareActionForMedia(SHARE_MEDIA media) {
        // Nothing is shared until a channel response has arrived and a channel id is known.
        if (mChannelSingleBean == null || StringUtils.isBlank(mChannelId)) {
            return;
        }
        // The `{channelId}` placeholder in the share URL template is replaced with this channel's
        // id.
        String url = UriConfig.channel_share.replace("{channelId}", mChannelId);
        String desc = mChannelSingleBean.getDescription();
        // A blank description is replaced by an empty string, so the share text is never null.
        if (StringUtils.isBlank(desc)) {
            desc = "";
        }

        // Shares the channel name, the description, the link and a bundled image to the chosen
        // platform through the Umeng `ShareAction`.
        new ShareAction(this).setPlatform(media)
                .withTitle(mChannelSingleBean.getName()).withText(desc).withTargetUrl(url)
                .withMedia(new UMImage(this, BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon_share_live))).share();
    }

    /**
     * 设置试听or付费观看
     *
     * @param topicId
     * @param status
     * @param type
     */
    private void freeOrPaySetting(String topicId, final String status, final String type) {
        // `status` and `type` are final because the success callback uses them to update the row
        // and the popup.
        mChannelListRequest.freeOrBuySetting(topicId, status, type, new ChannelListRequest.BaseTypeResultCallback() {
            @Override
            public void onFailed(String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(BaseTypeModel model) {
                // Nothing changes locally unless the status is "200". Failures show the server
                // message.
                if (model.getStatusCode().equals("200")) {
                    ChannelTopicListBean item = (ChannelTopicListBean) mOperationItem.getObject();
                    // The returned status is stored as the item's isAuditionOpen for the free type
                    // only.
                    if (type.equals(type_free)) {
                        item.setIsAuditionOpen(status);
                    }
                    mChannelDetailAdapter.notifyDataSetChanged();
                    // Only the free type syncs the popup's audition toggle. A single-pay change
                    // just redraws the list.
                    if (type.equals(type_free)) {
                        if (status_Y.equals(status)) {
                            operationPopupWindow.triggerFree(true);
                        } else {
                            operationPopupWindow.triggerFree(false);
                        }
                    }
                }
            }
        });
    }
    /**
     * 刷新频道详情数据
     *
     * @param params 事件参数
     */
    @Subscriber(tag = "channel_detail_refresh")
    private void refreshChannelDetailData(String params) {
        // An event with this tag triggers a full refresh; the string payload is ignored.
        tryGetChannelSingle(false);
    }

    /**
     * 跳转到直播详情页面
     */
    private void turnToLiveDetail() {
        // Opens the live detail page for this channel's live id.
        Intent dataIntent = new Intent(ChannelDetailActivity.this, LiveDetailActivity.class);
        dataIntent.putExtra("liveId", mLiveId);
        startActivity(dataIntent);
    }
}
