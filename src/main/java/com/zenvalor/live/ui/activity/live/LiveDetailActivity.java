/*
 * Shows one live room as a single scrolling list by flattening several server responses into one
 * list of typed rows that the adapter renders. A load runs as a chain: getData asks the presenter
 * for room info, showLiveRoomInfoByIdData asks for channels, showChannelListByIdData asks for
 * topics, and showTopicListByIdData appends the topic rows. The row list is shared with the
 * adapter and changed in place. mControlLiveDetail holds the topic row whose menu was opened last.
 * The popup, the confirm dialog and dealModel all act on that row.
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
import butterknife.OnClick;

import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.model.channel.JTBChannelListInfo;
import com.zenvalor.live.model.live.LiveDetailItemModel;
import com.zenvalor.live.model.live.LiveDetailItemTopModel;
import com.zenvalor.live.model.live.LiveDetailTopicItemModel;
import com.zenvalor.live.model.live.LiveEntityModel;
import com.zenvalor.live.model.live.LiveInfoBean;
import com.zenvalor.live.model.person.PersonInviteModel;
import com.zenvalor.live.model.topiclist.TopicListModel;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.presenter.LiveDetailPresenter;
import com.zenvalor.live.presenter.iview.ILiveDetailView;
import com.zenvalor.live.ui.activity.channel.ChannelDetailActivity;
import com.zenvalor.live.ui.activity.channel.ChannelListActivity;
import com.zenvalor.live.ui.activity.channel.MoveChannelListActivity;
import com.zenvalor.live.ui.activity.topic.introduce.helper.TopicPushHelper;
import com.zenvalor.live.ui.activity.topic.newtopic.TopicMakeActivity;
import com.zenvalor.live.ui.adapter.live.LiveDetailAdapter;
import com.zenvalor.live.util.FastClickUtils;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.CommonDialog;
import com.zenvalor.live.widget.CommonPromptDialog;
import com.zenvalor.live.widget.MarkIconDialog;
import com.zenvalor.live.widget.OperationPopupWindow;
import com.zenvalor.live.widget.recyclerView.OnMoreListener;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row kinds used in the list are 1 for the room header, 3 for a section title (sub-type 1
 * channels, 2 topics), 4 for a channel and 2 for a topic.
 */
public class LiveDetailActivity extends BaseActivity<ILiveDetailView, LiveDetailPresenter> implements ILiveDetailView {

    public static final String KEY_LIVE_ID = "live_id";

    /**
     * Filled from the intent extra in onCreateBaseViewAfter and used as the room key for every
     * presenter request.
     */
    String mLiveId = "";

    /**
     * Taken from the room header's role entity on each full load and passed on to the channel list
     * screen, so it stays empty until the first room info arrives.
     */
    String mRole = "";

    @BindView(R.id.rv_live_detail)
    SuperRecyclerView mRecyclerView;

    @BindView(R.id.text_title)
    TextView mTitleView;

    LiveDetailAdapter mLiveDetailAdapter;

    View mEmptyView;

    View tvEmpty;
    View ivEmpty;

    /**
     * The adapter is built around this same instance, so rows must be added or removed here, never
     * by replacing the list.
     */
    List<LiveDetailItemModel> mLiveDetailItemInfoList = new ArrayList<>();

    OperationPopupWindow mOperationPopupWindow;

    CommonPromptDialog mCommonPromptDialog;

    CommonDialog mCommonDialog;

    /**
     * Set when a topic row's menu button is tapped and read later by the popup listener, the
     * confirm dialog and dealModel.
     */
    LiveDetailItemModel mControlLiveDetail = null;

    /**
     * Sent to updateTopicMessage and compared again in dealModel to tell a delete from an
     * end-topic result.
     */
    static final String DELETE = "delete";
    static final String ENDTOPIC = "endTopic";

    TopicPushHelper mPushHelper;

    boolean mIsFistLoad = true;

    boolean mTopicTopMark = true; // 控制头部显示 true 显示 false 不显示

    /**
     * The live id travels as the KEY_LIVE_ID extra and is read back in onCreateBaseViewAfter.
     */
    @BehaviorTrace("mine_homepage")
    public static void start(Context context, String liveId) {
        Intent starter = new Intent(context, LiveDetailActivity.class);
        starter.putExtra(KEY_LIVE_ID, liveId);
        context.startActivity(starter);
    }

    @Override
    public void setTopicTopMark(boolean mTopicTopMark) {
        this.mTopicTopMark = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_detail_main_mid;
    }

    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        // Must run before getData below, because every request in the load chain uses mLiveId.
        mLiveId = getIntent().getStringExtra(KEY_LIVE_ID);

        mOperationPopupWindow = new OperationPopupWindow(this);
        mCommonPromptDialog = new CommonPromptDialog(this);

        // The adapter only holds the list reference, so each later change needs a
        // notifyDataSetChanged call to show up.
        mLiveDetailAdapter = new LiveDetailAdapter(this, mLiveDetailItemInfoList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mLiveDetailAdapter);

        mRecyclerView.setRefreshingColorResources(R.color.blue);
        // A pull-to-refresh re-arms the topic section title so it is added again after the list is
        // cleared by showLiveRoomInfoByIdData.
        mRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mTopicTopMark = true;
                getData(false);
            }
        });

        // Loading more skips the room and channel steps and asks only for the next topic page, so
        // the rows already in the list are kept and new topics are appended.
        mRecyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                mPresenter.getTopicListById(mLiveId, true);
            }
        }, 1);

        mLiveDetailAdapter.setOnOperationClickListener(new LiveDetailAdapter.OnOperationClickListener() {
            @Override
            public void onClick(View view, LiveDetailItemModel itemInfo) {
                // This re-registers the popup listener on every tap. That is harmless because the
                // listener reads mControlLiveDetail only when it fires.
                initOperationPopupWindow();
                mControlLiveDetail = itemInfo;
                // 设置弹窗名称信息
                LiveDetailTopicItemModel innerModel = (LiveDetailTopicItemModel) mControlLiveDetail.getObject();
                mOperationPopupWindow.setTvName(innerModel.getTopicName());

                // A topic that is still planned or already running gets an end action, and any
                // other status gets a delete action. The confirm dialog repeats the same test.
                if (innerModel.getStatus().equals(LiveDetailTopicItemModel.STATUS_BEGINNING) || innerModel.getStatus().equals(LiveDetailTopicItemModel.STATUS_PLAN)) {
                    mOperationPopupWindow.setEndLiving();
                } else {
                    mOperationPopupWindow.setDeleteChat();
                }
                mOperationPopupWindow.showOnBottom(view);
            }

            @Override
            public void onIntoCreateLiveClick(LiveEntityModel model) {
                if (model != null) {
                    showLoadingDialog("");
                    mPresenter.getCreateTopicTimes(model.getId());
                }
            }

            @Override
            public void onAttentionLiveClick(String status) {
                showLoadingDialog("");
                mPresenter.tryAttentionLive(mLiveId, status);
            }
        });

        mLiveDetailAdapter.setChannelItemCallback(new LiveDetailAdapter.ChannelItemCallback() {
            @Override
            public void onChannelItemClick(String channelId) {
                // The detail screen is launched only when isFastClick reports false, so quick
                // repeated taps open it at most once.
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(LiveDetailActivity.this, ChannelDetailActivity.class);
                    intent.putExtra("channelId", channelId);
                    startActivity(intent);
                }
            }

            @Override
            public void onChannelListClick() {
                ChannelListActivity.startThisActivity(LiveDetailActivity.this, mLiveId, mRole);
            }

            @Override
            public void onChannelDeleteClick(String channelId) {
                // A new local dialog is made for each delete request. The shared mCommonDialog is
                // not touched.
                final CommonDialog  commonDialog = new CommonDialog(LiveDetailActivity.this);
                commonDialog.show();
                commonDialog.setMsg(ResourceHelper.getString(R.string.channel_delete_hint));
                commonDialog.setOnClickYesListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The success callback showDeleteChannelData hides this loading dialog and
                        // reloads the whole page.
                        showLoadingDialog("删除中...");
                        mPresenter.deleteChannel(channelId);
                        commonDialog.dismiss();
                    }
                });
                commonDialog.setOnClickCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonDialog.dismiss();
                    }
                });
            }

            @Override
            public void onVmarkClick(LiveEntityModel entity) {
                // The last argument selects the dialog mode: 1 here with the room's text and time,
                // 2 in onTmarkClick with empty strings.
                new MarkIconDialog(LiveDetailActivity.this, entity.getIntroduce(), entity.getLiveVTime(), 1).show();
            }

            @Override
            public void onTmarkClick(LiveEntityModel entity) {
                MarkIconDialog markDialog = new MarkIconDialog(LiveDetailActivity.this, "", "", 2);
                markDialog.show();
            }

        });

        // The initial loading dialog is hidden by showTopicListByIdData on a non-more load, or by
        // either showError.
        showLoadingDialog(ResourceHelper.getString(R.string.loading_hint));
        getData(false);
        initDialog();
        mEmptyView = mRecyclerView.getEmptyView();
        tvEmpty = findViewById(R.id.tvEmpty);
        ivEmpty = findViewById(R.id.iv_try_load);
        // Looked up after the layout is set and hidden at start, so no empty message flashes
        // before the first data arrives.
        setEmptyView(View.INVISIBLE);
    }

    private void setEmptyView(int status) {
        tvEmpty.setVisibility(status);
        ivEmpty.setVisibility(status);
    }

    @Override
    public void onAttentionSuccess(String status) {
        hideLoadingDialog();
        // Index 0 is the room header, because showLiveRoomInfoByIdData adds it first right after
        // clearing the list.
        if ("Y".equals(status)) {
            ToastUtil.shortShow("关注直播间成功");
            ((LiveEntityModel) mLiveDetailItemInfoList.get(0).getObject()).setIsFocus("Y");
        } else {
            ToastUtil.shortShow("取消关注成功");
            ((LiveEntityModel) mLiveDetailItemInfoList.get(0).getObject()).setIsFocus("N");
        }
        mLiveDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCreateTopicTimesSuccess(int times) {
        hideLoadingDialog();
        // Any count of one or more opens topic creation. Zero or a negative count shows the limit
        // prompt instead.
        if (times > 0) {
            TopicMakeActivity.startThisActivity(this, mLiveId);
        } else {
            mCommonPromptDialog.setPromptText("创建话题数已经用完，不能再继续创建了，请结束其它话题再创建");
            mCommonPromptDialog.show();
        }
    }

    @Override
    public SuperRecyclerView getSuperRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void getData(boolean isMore) {
        // This is the first step of the load chain. The isMore flag is passed along through the
        // room, channel and topic callbacks.
        mPresenter.getLiveRoomInfoById(mLiveId, isMore);
    }

    @Override
    protected LiveDetailPresenter createPresenter() {
        return new LiveDetailPresenter();
    }

    @Override
    public void showError(String msg) {
        hideLoadingDialog();
        // Marks loading as finished so that pull-to-refresh and load-more can fire again after a
        // failure.
        mRecyclerView.setLoadComplete(true);
        ToastUtil.shortShow(msg);
    }

    @OnClick(R.id.iv_back)
    public void backClick() {
        finish();
    }

    @Override
    public void showLiveRoomInfoByIdData(LiveInfoBean liveEntityBean, boolean isMore) {
        // Only a full load clears the list and rebuilds the header row, so a header always sits at
        // index 0 before channel and topic rows are appended.
        if (!isMore) {
            mLiveDetailItemInfoList.clear();
            LiveDetailItemModel liveDetailItemInfo = new LiveDetailItemModel();
            liveDetailItemInfo.setType(1);
            LiveEntityModel liveEntityModel = liveEntityBean.getLiveEntityView();
            liveEntityModel.setLeftTopicCount(liveEntityBean.getLiveEntityView().getLeftTopicCount());
            liveDetailItemInfo.setObject(liveEntityModel);
            // The role is read from the header so that onChannelListClick can forward it.
            mRole = liveEntityModel.getRoleEntity().getEntityRole();
            mLiveDetailItemInfoList.add(liveDetailItemInfo);
            mLiveDetailAdapter.notifyDataSetChanged();
        }
        String toolBarTitle = liveEntityBean.getLiveEntityView().getName();
        mTitleView.setText(toolBarTitle);
        // The title is set on every call, and the chain then continues to the channel step.
        mPresenter.getChannelListById(mLiveId, isMore);
    }

    @Override
    public void showChannelListByIdData(JTBChannelListInfo channelListInfo, boolean isMore) {
        if (!isMore) {
            // With no channels, neither a channel title row nor channel rows are added, and the
            // chain still goes on to the topics.
            if (channelListInfo.getChannels() != null && channelListInfo.getChannels().size() > 0) {
                LiveDetailItemModel liveDetailItemInfo = new LiveDetailItemModel();
                liveDetailItemInfo.setType(3);
                LiveDetailItemTopModel liveDetailItemTopModel = new LiveDetailItemTopModel();
                liveDetailItemTopModel.setType(1);
                liveDetailItemTopModel.setChannelSize(channelListInfo.getChannels().size());
                liveDetailItemInfo.setObject(liveDetailItemTopModel);
                mLiveDetailItemInfoList.add(liveDetailItemInfo);

                // At most six channel rows are shown, while the title row holds the full count.
                // For example, 9 channels give a title with size 9 and 6 channel rows.
                for (int i = 0; i < 6 && i < channelListInfo.getChannels().size(); i++) {
                    LiveDetailItemModel itemInfo = new LiveDetailItemModel();
                    itemInfo.setType(4);
                    itemInfo.setObject(channelListInfo.getChannels().get(i));
                    mLiveDetailItemInfoList.add(itemInfo);
                }
                mLiveDetailAdapter.notifyDataSetChanged();
            }
        }
        // Passes the same isMore flag on to the last step of the chain.
        mPresenter.getTopicListById(mLiveId, isMore);
    }

    @Override
    public void showTopicListByIdData(TopicListModel topicListModel, boolean isMore) {
        mIsFistLoad = false;
        mRecyclerView.setLoadComplete(true);
        // A page of exactly 10 topics is taken to mean more may follow. A page of 7 stops
        // load-more, and a full last page costs one extra request that returns nothing.
        if (topicListModel.getLiveTopicViews().size() == 10) {
            mRecyclerView.setHasMore(true);
        } else {
            mRecyclerView.setHasMore(false);
        }
        // The topic title row is added only once after each re-arm, so pages loaded with load-more
        // append topics under the existing title.
        if (mTopicTopMark) {
            LiveDetailItemModel itemTopInfo = new LiveDetailItemModel();
            itemTopInfo.setType(3);
            LiveDetailItemTopModel liveDetailItemTopModel = new LiveDetailItemTopModel();
            liveDetailItemTopModel.setType(2);
            itemTopInfo.setObject(liveDetailItemTopModel);
            mLiveDetailItemInfoList.add(itemTopInfo);
            mTopicTopMark = false;
        }
        for (TopicModel t : topicListModel.getLiveTopicViews()) {
            LiveDetailItemModel liveDetailItemInfo = new LiveDetailItemModel();
            liveDetailItemInfo.setType(2);
            LiveDetailTopicItemModel liveDetailTopicItemModel = new LiveDetailTopicItemModel();
            liveDetailTopicItemModel.setBackgroundUrl(t.getBackgroundUrl());
            liveDetailTopicItemModel.setStartTime(t.getStartTime());
            liveDetailTopicItemModel.setStatus(t.getStatus());
            liveDetailTopicItemModel.setTopicName(t.getTopic());
            liveDetailTopicItemModel.setType(t.getType());
            liveDetailTopicItemModel.setBrowseNum(t.getBrowseNum());
            liveDetailTopicItemModel.setLiveId(t.getLiveId());
            liveDetailTopicItemModel.setTopicId(t.getId());
            liveDetailTopicItemModel.setLiveLogo("");
            liveDetailTopicItemModel.setUserAuth(t.isUserAuth());
            String liveName = "";
            // The display name comes from the first invite entry when there is one, and is an
            // empty string otherwise.
            if (t.getLiveTopicInviteViews() != null && t.getLiveTopicInviteViews().size() > 0) {
                liveName = ((PersonInviteModel) t.getLiveTopicInviteViews().get(0)).getName();
            }
            liveDetailTopicItemModel.setLiveName(liveName);
            liveDetailItemInfo.setObject(liveDetailTopicItemModel);
            mLiveDetailItemInfoList.add(liveDetailItemInfo);
        }
        // A more-load never showed the loading dialog, so only a full load hides it here.
        if (!isMore) {
            hideLoadingDialog();
        }
        mLiveDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void showDeleteChannelData() {
        hideLoadingDialog();
        ToastUtil.shortShow(ResourceHelper.getString(R.string.channel_delete_success_text));
        // After a channel is deleted, the page reloads from the room step, which clears and
        // rebuilds the list.
        getData(false);
    }

    @Override
    public void showUpdateTopicMessageData(String type) {
        dealModel(type);
    }

    /**
     * 请求错误
     */
    @Override
    public void showError(String target, String message) {
        hideLoadingDialog();
        mRecyclerView.setLoadComplete(true);
        // The target string says which request failed. Any target other than these two gets no
        // toast, but loading is still reset above.
        if ("deleteChannel".equals(target)) {
            mCommonDialog.dismiss();
            ToastUtil.shortShow(message);
        } else if ("updateTopicMessage".equals(target)) {
            ToastUtil.shortShow(message);
        }
    }

    private void initDialog() {
        mCommonDialog = new CommonDialog(this);
        mCommonDialog.setCanceledOnTouchOutside(true);
        mCommonDialog.setOnClickYesListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end-or-delete choice is made from the same status test as the popup labels.
                // The result returns through showUpdateTopicMessageData, which calls dealModel.
                if (mControlLiveDetail != null) {
                    LiveDetailTopicItemModel innerModel = (LiveDetailTopicItemModel) mControlLiveDetail.getObject();

                    if (innerModel.getStatus().equals(LiveDetailTopicItemModel.STATUS_BEGINNING) || innerModel.getStatus().equals(LiveDetailTopicItemModel.STATUS_PLAN)) {
                        mPresenter.updateTopicMessage(innerModel.getTopicId(), ENDTOPIC);
                    } else {
                        mPresenter.updateTopicMessage(innerModel.getTopicId(), DELETE);
                    }
                }
                mOperationPopupWindow.dismiss();
                mCommonDialog.dismiss();
            }
        });
    }

    private void initOperationPopupWindow() {
        mOperationPopupWindow.setOnOperationListener(new OperationPopupWindow.OnOperationListener() {

            @Override
            public void onOperation() {
                // The confirm text matches the action chosen by status. If no row is selected, the
                // dialog opens with an empty message.
                String showText = "";
                if (mControlLiveDetail != null) {
                    LiveDetailTopicItemModel innerModel = (LiveDetailTopicItemModel) mControlLiveDetail.getObject();

                    if (innerModel.getStatus().equals(LiveDetailTopicItemModel.STATUS_BEGINNING) || innerModel.getStatus().equals(LiveDetailTopicItemModel.STATUS_PLAN)) {
                        showText = "结束话题直播后不能重新开始确定结束吗?";
                    } else {
                        showText = "删除此直播话题后,将不能恢复确定删除?";
                    }
                }
                mCommonDialog.setMsg(showText);
                mCommonDialog.show();
            }

            @Override
            public void onPush() {
                LiveDetailTopicItemModel innerModel = (LiveDetailTopicItemModel) mControlLiveDetail.getObject();
                // The push helper is created on first use and reused for later pushes.
                if (mPushHelper == null) {
                    mPushHelper = new TopicPushHelper(LiveDetailActivity.this);
                }
                mPushHelper.push(innerModel.getLiveId(), innerModel.getTopicId());
            }

            @Override
            public void onMove() {
                if (mControlLiveDetail != null) {
                    LiveDetailTopicItemModel innerModel = (LiveDetailTopicItemModel) mControlLiveDetail.getObject();
                    MoveChannelListActivity.startThisActivity(LiveDetailActivity.this, innerModel.getTopicId(), innerModel.getLiveId());
                    mOperationPopupWindow.dismiss();
                }
            }

            @Override
            public void setProbation(boolean isProbation) {
            }

            @Override
            public void setPay(boolean isBuy) {
            }
        });
    }

    /**
     * Any type other than DELETE is treated as an end-topic result. That result frees one topic
     * slot on the header and marks the matching topic row as ended.
     */
    private void dealModel(String type) {
        if (!type.equals(DELETE)) {
            LiveDetailTopicItemModel target = (LiveDetailTopicItemModel) mControlLiveDetail.getObject();
            ToastUtil.shortShow("结束话题成功");

            for (int i = 0; i < mLiveDetailItemInfoList.size(); i++) {
                LiveDetailItemModel tmp = mLiveDetailItemInfoList.get(i);
                if (1 == tmp.getType()) {
                    LiveEntityModel liveEntityModel = (LiveEntityModel) tmp.getObject();

                    // The count is stored as a string, so it is parsed, raised by one and written
                    // back. For example, "2" becomes "3".
                    int beforeCount = Integer.valueOf(liveEntityModel.getLeftTopicCount());
                    liveEntityModel.setLeftTopicCount(String.valueOf(beforeCount + 1));

                    mLiveDetailItemInfoList.get(i).setObject(liveEntityModel);
                    mLiveDetailAdapter.notifyDataSetChanged();
                    break;
                }
            }

            // The matching row is found by topic id. Only the first match is updated, and the loop
            // stops there.
            for (int i = 0; i < mLiveDetailItemInfoList.size(); i++) {
                LiveDetailItemModel tmp = mLiveDetailItemInfoList.get(i);
                if (2 == tmp.getType()) {
                    LiveDetailTopicItemModel tmpInfo = (LiveDetailTopicItemModel) tmp.getObject();
                    if (tmpInfo.getTopicId().equals(target.getTopicId())) {
                        tmpInfo.setStatus(LiveDetailTopicItemModel.STATUS_ENDED);
                        mLiveDetailItemInfoList.get(i).setObject(tmpInfo);
                        mLiveDetailAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        } else {
            ToastUtil.shortShow("删除话题成功");
            // Removes the first row equal to the selected one, so no reload is needed to hide the
            // deleted topic.
            mLiveDetailItemInfoList.remove(mControlLiveDetail);
            mLiveDetailAdapter.notifyDataSetChanged();
        }
    }
}
