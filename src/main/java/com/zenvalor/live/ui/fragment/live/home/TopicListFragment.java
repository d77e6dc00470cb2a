/*
 * Shows the topics of one live and lets staff act on each topic. TopicListFragmentPresenter does
 * the loading and updates, and reports back through the TopicListView callbacks, which change
 * mList and refresh the adapter. A tap on a topic opens it directly or opens its introduction
 * page, depending on the viewer's role and access. The operate action opens a popup for push,
 * moving to a channel, delete or end (both confirmed by a dialog), and the download switch.
 * isFirst decides whether a load result switches between the list and the error view. A play
 * callback is registered when the view is set up and unregistered in onDestroy.
 */
package com.zenvalor.live.ui.fragment.live.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.aspect.ClickAspect;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.BaseListFragment;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.audio.minimal.NormalViewPlayCallback;
import com.zenvalor.live.component.dialog.CommonAffirmDialog;
import com.zenvalor.live.model.live.LiveDetailTopicItemModel;
import com.zenvalor.live.model.live.LiveFeedTypeModel;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.presenter.TopicListFragmentPresenter;
import com.zenvalor.live.presenter.view.TopicListView;
import com.zenvalor.live.ui.activity.channel.MoveChannelListActivity;
import com.zenvalor.live.ui.activity.topic.introduce.NewIntroduceActivity;
import com.zenvalor.live.ui.activity.topic.introduce.helper.PushHelper;
import com.zenvalor.live.ui.adapter.live.LiveTopicAdapter;
import com.zenvalor.live.ui.window.TopicOfLiveOperatePopupWindow;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TopicListFragment extends BaseListFragment<TopicListView, TopicListFragmentPresenter>
        implements View.OnClickListener, TopicListView {

    /**
     * Bound by ButterKnife from the layout given by getLayoutId.
     */
    @BindView(R.id.topic_list)
    public SuperRecyclerView mRecyclerView;
    @BindView(R.id.error_view)
    public View mErrorView;
    /**
     * The same list the adapter renders; callbacks change it in place and then notify the adapter.
     */
    private List<TopicModel> mList = new ArrayList<>();
    private LiveTopicAdapter mAdapter;
    private String mLiveId, mLiveRole;
    /**
     * Stays true until the first successful load. Until then a success shows the list and a
     * failure shows the error view; after it, failures leave the list in place.
     */
    private boolean isFirst = true;
    /**
     * The most recently opened popup. onDownloadRequestSuccess uses it to update the download
     * switch after the presenter replies.
     */
    private TopicOfLiveOperatePopupWindow mTopicOfLiveOperatePopupWindow;
    /**
     * DELETE and END_TOPIC go to showDialog and then to the presenter's updateTopicStatus, and
     * come back in showUpdateTopicMessageData.
     */
    private static final String DELETE = "delete";
    public static final String END_TOPIC = "endTopic";

    public static TopicListFragment newInstance(String liveId, String liveRole) {
        TopicListFragment topicListFragment = new TopicListFragment();
        Bundle arguments = new Bundle();
        // setArguments keeps this same Bundle, so values put into it afterwards still reach
        // onActivityCreatedAfter.
        topicListFragment.setArguments(arguments);
        arguments.putString("live_id", liveId);
        arguments.putString("live_role", liveRole);
        return topicListFragment;
    }


    @Override
    public void onActivityCreatedAfter(Bundle savedInstanceState, View rootView) {
        mLiveId = getArguments().getString("live_id");
        mLiveRole = getArguments().getString("live_role");
        mAdapter = new LiveTopicAdapter(mList, new LiveTopicAdapter.ILiveTopicListener() {
            @Override
            public void onTopicItemClick(TopicModel topicModel) {
                // Creators and managers always open the introduction page
                if (!RoleUtils.LiveRoleCreater.equals(mLiveRole) && !RoleUtils.isLiveManger(mLiveRole)) {
                    // Viewers other than the creator or a manager go straight into the topic by
                    // style only when their access flag is "Y"; otherwise they see the
                    // introduction page.
                    if ("Y".equals(topicModel.getUserAuth())) {
                        QLUtil.jump(mActivity, topicModel.getStyle(), topicModel.getId());
                    } else {
                        Intent newIntroduceActivityIntent =
                                NewIntroduceActivity.newIntent(mActivity, topicModel.getId());
                        startActivity(newIntroduceActivityIntent);
                    }
                } else {
                    Intent newIntroduceActivityIntent =
                            NewIntroduceActivity.newIntent(mActivity, topicModel.getId());
                    startActivity(newIntroduceActivityIntent);
                }

            }

            @Override
            public void onTopicOperate(TopicModel topicModel) {
                showPopupWindow(topicModel);

            }

            @Override
            public void onStartTopicIntroduce(String topicId) {
                Intent newIntroduceActivityIntent = NewIntroduceActivity.newIntent(getContext(), topicId);
                startActivity(newIntroduceActivityIntent);

            }
        }, mLiveRole);
        // The error view's retry button goes through onClick to onRefresh.
        rootView.findViewById(R.id.btn_error).setOnClickListener(this);
        load(false);
        // Paired with unRegister in onDestroy so the manager stops calling this fragment once it
        // is gone.
        MinimalModeManager.getInstance().register(mPlayCallback);
        writeLog("QL_Android_Click_More_Course_From_Course_Detail");
    }

    /**
     * Sends a click log under a fixed page name, with the live id as business id and the other
     * fields left empty.
     */
    private void writeLog(String Name) {
        LogManager.getInstance().setPage("NewChannelHomeActivity")
                .setName(Name)
                .setCategory("")
                .setAction("")
                .setTracePage("")
                .setTagId("")
                .setRegion("")
                .setBusinessId(mLiveId)
                .setBusinessType("")
                .build(1, MyApplication.getInstance().getApplicationContext());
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
    protected int getLayoutId() {
        return R.layout.layout_fragment_topic_list;
    }

    @Override
    protected TopicListFragmentPresenter createPresenter() {
        return new TopicListFragmentPresenter();
    }

    @Override
    public void showError(String msg) {
        // The presenter's error message is shown as a toast; the list stays as it is.
        mRecyclerView.hideProgress();
        ToastUtil.shortShow(msg);
    }

    @Override
    public void onGetListSuccess(List<TopicModel> topicModelList, boolean isMore) {
        mRecyclerView.hideProgress();
        if (isFirst) {
            mErrorView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        // A refresh replaces the list; load-more appends.
        if (!isMore) {
            mList.clear();
        }
        isFirst = false;
        mList.addAll(topicModelList);
        // The empty state depends on the whole list, not the new page. An empty load-more page
        // after earlier items still shows the list.
        if (mList.size() == 0) {
            mRecyclerView.setIsShowEmpty(true);
        } else {
            mRecyclerView.setIsShowEmpty(false);
        }
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setLoadComplete(true);
    }


    @Override
    public void onGetListFail() {
        mRecyclerView.hideProgress();
        if (isFirst) {
            mErrorView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
        // Load-more stays on after a failure so scrolling can try the request again.
        mRecyclerView.setHasMore(true);
        mRecyclerView.setLoadComplete(true);
    }

    @Override
    public void onRefresh() {
        load(false);

    }

    @Override
    public void load(boolean isMore) {
        mPresenter.loadTopicList(mLiveId, isMore);
    }

    @Override
    public void onDownloadRequestSuccess(String state, String topicId) {
        hideLoadingDialog();
        // Finds the topic by id, stores its new download state and sets the open popup's switch to
        // match. The popup exists here because the download request can only be started from it.
        for (int i = 0; i < mList.size(); i++) {
            TopicModel topicModel = mList.get(i);
            if (topicId.equals(topicModel.getId())) {
                topicModel.setIsDownloadOpen(state);
                mTopicOfLiveOperatePopupWindow.triggerFree("Y".equals(state));
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        load(true);
    }

    @Override
    public SuperRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void showUpdateTopicMessageData(String topicId, String type) {
        hideLoadingDialog();
        // DELETE removes the topic; any other type is treated as ending it and marks it
        // STATUS_ENDED. Removing inside the for-each loop works only because the loop breaks right
        // after the removal.
        if (type.equals(DELETE)) {
            ToastUtil.shortShow("\u5220\u9664\u8bdd\u9898\u6210\u529f");
            for (TopicModel topicModel : mList) {
                if (topicId.equals(topicModel.getId())) {
                    mList.remove(topicModel);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else {
            ToastUtil.shortShow("\u7ed3\u675f\u8bdd\u9898\u6210\u529f");
            for (TopicModel topicModel : mList) {
                if (topicId.equals(topicModel.getId())) {
                    topicModel.setStatus(LiveDetailTopicItemModel.STATUS_ENDED);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    private void showPopupWindow(final TopicModel topicModel) {
        // A new popup is built for each operate tap. Its listener keeps this topicModel, and the
        // field is replaced so later callbacks reach this popup.
        mTopicOfLiveOperatePopupWindow = new TopicOfLiveOperatePopupWindow(getActivity(), new TopicOfLiveOperatePopupWindow.ClickListener() {
            @Override
            public void onPush(String state) {
                // Created on first push and reused after that; the field is declared further down.
                if (mPushHelper == null) {
                    mPushHelper = new PushHelper(getContext());
                }
                // Wraps the topic as a feed item tagged "topic", the same kind
                // SelectFeedTypeFragment builds, and hands it to the push helper.
                LiveFeedTypeModel liveFeedTypeModel = new LiveFeedTypeModel(topicModel.getTopic(),topicModel.getId(),topicModel.getBackgroundUrl(),"topic");
                mPushHelper.setData(liveFeedTypeModel);

                mTopicOfLiveOperatePopupWindow.dismiss();
            }

            @Override
            public void onMoveInChannel(String state) {
                MoveChannelListActivity.startThisActivity(getContext(), state, mLiveId);
                mTopicOfLiveOperatePopupWindow.dismiss();
            }

            @Override
            public void onDelete(String topicId) {
                showDialog(topicId, DELETE);
                mTopicOfLiveOperatePopupWindow.dismiss();
            }

            @Override
            public void onEnd(String topicId) {
                showDialog(topicId, END_TOPIC);
                mTopicOfLiveOperatePopupWindow.dismiss();
            }

            @Override
            public void onDownload(boolean isOff, String topicId) {
                // The loading dialog shown here is hidden in onDownloadRequestSuccess. isOff true
                // sends "Y" and false sends "N".
                showLoadingDialog("");
                if (isOff) {
                    mPresenter.downloadTopic("Y", topicId);
                } else {
                    mPresenter.downloadTopic("N", topicId);
                }

                mTopicOfLiveOperatePopupWindow.dismiss();
            }
        });
        mTopicOfLiveOperatePopupWindow.setTopicName(topicModel.getTopic());
        String status = topicModel.getStatus();
        // Topics that are running or planned offer End; any other status offers Delete.
        if (LiveDetailTopicItemModel.STATUS_BEGINNING.equals(status)
                || LiveDetailTopicItemModel.STATUS_PLAN.equals(status)) {
            mTopicOfLiveOperatePopupWindow.setEndShow();
        } else {
            mTopicOfLiveOperatePopupWindow.setDeleteShow();
        }


        String style = topicModel.getStyle();
        // Audio and video topics hide the download switch. Other styles show it, set to the
        // topic's current isDownloadOpen value.
        if ("audio".equals(style) || "video".equals(style)) {
            mTopicOfLiveOperatePopupWindow.setDownloadSwitchShow(false);
        } else {
            mTopicOfLiveOperatePopupWindow.setDownloadSwitchShow(true);
            String isDownloadOpen = topicModel.getIsDownloadOpen();

            if ("Y".equals(isDownloadOpen)) {
                mTopicOfLiveOperatePopupWindow.triggerFree(true);
            } else {
                mTopicOfLiveOperatePopupWindow.triggerFree(false);
            }

        }

        mTopicOfLiveOperatePopupWindow.show(topicModel.getId());
    }

    private void showDialog(final String topicId, final String type) {
        String title = "";
        String content = "";
        // END_TOPIC picks the end title and text; any other type, in practice DELETE, gets the
        // delete texts.
        if (END_TOPIC.equals(type)) {
            title = "\u7ed3\u675f\u8bfe\u7a0b";
            content = "\u7ed3\u675f\u6b64\u8bfe\u7a0b\u540e\u5c06\u4e0d\u80fd\u6062\u590d,\u786e\u5b9a\u7ed3\u675f";
        } else {
            title = "\u5220\u9664\u8bfe\u7a0b";
            content = "\u5220\u9664\u6b64\u8bfe\u7a0b\u540e\u5c06\u4e0d\u80fd\u6062\u590d\uff0c\u786e\u5b9a\u5220\u9664?";
        }

        CommonAffirmDialog.Builder(2).setTitle(title).setContent(content).setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
            @Override
            public void onOkClick() {
                // The presenter is only called once the user confirms, and it gets the same type
                // token that later comes back in showUpdateTopicMessageData.
                mPresenter.updateTopicStatus(topicId, type);
            }

            @Override
            public void onCancelClick() {

            }
        }).show(getActivity().getSupportFragmentManager(), "");
    }

    private PushHelper mPushHelper;

    // Join point for the click aspect woven around onClick
    private static JoinPoint.StaticPart clickStaticPart = null;
    static {
        initJoinPoints();
    }
    /**
     * Builds the static join point for onClick's execution once, when the class loads; every click
     * then reuses it.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("TopicListFragment.java", TopicListFragment.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvalor.live.ui.fragment.live.home.TopicListFragment", "android.view.View", "v", "", "void"), 361);
    }

    @Override
    public void onClick(View v) {
        // Each click is handed to ClickAspect before the switch runs, whichever view was clicked.
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        ClickAspect aspectOf = ClickAspect.aspectOf();
        aspectOf.click(joinPoint, v);
        switch (v.getId()) {
            case R.id.btn_error:
                onRefresh();
                break;
        }
    }

    /**
     * Hides any loading dialog whenever the minimal-mode player reports a playing-state change.
     */
    NormalViewPlayCallback mPlayCallback = new NormalViewPlayCallback() {
        @Override
        public void onPlayingStateChange() {
            hideLoadingDialog();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        MinimalModeManager.getInstance().unRegister(mPlayCallback);
    }
}
