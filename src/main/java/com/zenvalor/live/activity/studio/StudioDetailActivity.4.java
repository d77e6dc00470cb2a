package com.zenvalor.live.activity.studio;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.comment.CommentRequest;
import com.zenvalor.live.activity.comment.bean.CommentBean;
import com.zenvalor.live.activity.comment.bean.CommentParam;
import com.zenvalor.live.activity.comment.bean.CommentViewBean;
import com.zenvalor.live.activity.studio.bean.PPTDataModel;
import com.zenvalor.live.activity.studio.bean.PPTImageBean;
import com.zenvalor.live.bean.StudioDetailInitBean;
import com.zenvalor.live.cache.Acache;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.model.history.HistoryListBean;
import com.zenvalor.live.model.history.HistoryModel;
import com.zenvalor.live.model.topic.TopicModel;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.xrecyclerview.XRecyclerView;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.simple.eventbus.EventBus;

public class StudioDetailActivity extends BasicActivity implements View.OnClickListener {

    private boolean mRequestPptListSuccess;
    private boolean mRequestPptListFinish;
    private List<PPTDataModel> mPPTList;
    private LinearLayout mPptHint;
    private boolean mRequestMessageListSuccess;
    private boolean isFirstIn;
    private boolean mRequestMessageListFinish;
    private StudioDetailInitRequest mStudioDetailInitRequest;
    private StudioDetailInitBean mStudioDetailInitBean;

    private RelativeLayout mPptRightArea;
    private FrameLayout mAttentionArea;
    private LinearLayout mCommentArea;
    private LinearLayout mPptCommentArea;
    private RelativeLayout mPptBottom;
    private RelativeLayout mChairRightArea;
    private RelativeLayout mChairBottom;
    private ViewPager mPptViewPager;
    private PPTPagerAdapter mPptAdapter;
    private LinearLayout mBottomTab;
    private TextView mPptText;

    private TextView mOnlineNum;     //在线人数
    private TextView mPptOnlineNum;
    private FrameLayout mPptArea;
    private TextView mToolBarTitleView;  //标题View
    private ImageButton mToolBarOperationView;
    private LinearLayout mBottomArea;
    private SharedPreferenceUtil mSharePreference;

    private Gson mGson;

    private XRecyclerView mRecyclerView;
    private StudioDetailAdapter mStudioDetailAdapter;
    private StudioDetailRequest mStudioDetailRequest;
    private List<HistoryModel> mHistoryModels;
    private String token;
    private String userId;
    private String mTopicId;
    private String mLiveId;
    private String mLiveLogo;
    private String mLiveName;
    private String mTopicName;
    private String mTopicStatus; //话题状态
    private String mLiveRole;
    private String mRole;
    private String mRoleStr;
    private String mCurrentTopicStyle;
    private Handler mHandler;

    private boolean mRequestCommentListFinish;

    private VoiceHelper mVoiceHelper;
    private CommentRequest mCommentRequest;
    private List<CommentViewBean> mCommentViewBeans;
    private String mPassWord;

    /**
     * @param useLast 加载完成后是否跳到最后一页
     */
    private void tyrGetPPTData(final boolean useLast) {
        mStudioDetailInitRequest.startGetPPTData(mTopicId, new IHttpCallBack() {
            @Override
            public void onError(int statusCode, String error) {
                // On failure the list is replaced by a single entry with id "-1", so the pager
                // always has one page to show.
                mRequestPptListFinish = true;
                mHandler.sendEmptyMessage(11);
                mPPTList.clear();
                PPTDataModel pptModel = new PPTDataModel();
                pptModel.setId("-1");
                mPPTList.add(pptModel);
                mPptAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(Object response, String checkSum) {
                mRequestPptListFinish = true;
                mHandler.sendEmptyMessage(11);
                mRequestPptListSuccess = true;
                if(!useLast) {
                    mHandler.sendEmptyMessage(13);
                }
                // The list is cleared before refilling, so slides from an earlier load never mix
                // with this response.
                mPPTList.clear();
                if(response instanceof PPTImageBean) {
                    PPTImageBean pptImageBean = (PPTImageBean) response;
                    List<PPTDataModel> pptDataModels = pptImageBean.getData().getFiles();
                    if(pptDataModels.size() != 0) {
                        mPPTList.addAll(pptImageBean.getData().getFiles());
                    }
                    notifyPpt();
                }
                else {
                    PPTDataModel pptModel = new PPTDataModel();
                    pptModel.setId("-1");
                    mPPTList.add(pptModel);
                }
                mPptAdapter.notifyDataSetChanged();
                if(useLast) {
                    // With an empty server list notifyPpt leaves one "-2" entry, so size() - 1 is
                    // never negative here.
                    mPptViewPager.setCurrentItem(mPPTList.size() - 1);
                }
            }
        });
    }

    /**
     * Keeps the list non-empty and the placeholders exclusive. An empty list gets one "-2" entry.
     * A list with real slides loses at most one "-1" or "-2" entry. A single entry is left as it
     * is.
     */
    private void notifyPpt() {
        if(mPPTList.size() == 0) {
            PPTDataModel pptModel = new PPTDataModel();
            pptModel.setId("-2");
            mPPTList.add(pptModel);
        }
        else if(mPPTList.size() > 1) {
            Iterator<PPTDataModel> it = mPPTList.iterator();
            while(it.hasNext()) {
                PPTDataModel model = it.next();
                String id = model.getId();
                if(("-1").equals(id) || ("-2").equals(id)) {
                    mPPTList.remove(model);
                    // The break is required as well as limiting removal to one entry. The removal
                    // goes through the list, not the iterator, so a further it.next() would throw
                    // ConcurrentModificationException.
                    break;
                }
            }
        }
    }

    private void tryGetInitData() {
        mStudioDetailInitRequest.startInitRequest(mTopicId, userId, new StudioDetailInitRequest.RequestInitResultCallback() {
            @Override
            public void onResultFail(int errorType, String message) {
                // The message and comment requests are only started from the success path. On
                // failure they are marked finished here so the finish flags still all become true.
                mRequestCommentListFinish = true;
                mRequestMessageListFinish = true;
                mHandler.sendEmptyMessage(11);
                mBottomArea.setVisibility(View.GONE);
                mToolBarOperationView.setVisibility(View.GONE);
                if(!StringUtils.isBlank(message)) {
                    showToast(message);
                }
                else {
                    toastDataError();
                }
            }

            @Override
            public void onResultSuccess(StudioDetailInitBean studioDetailInitBean) {
                if(studioDetailInitBean !=null) {
                    mBottomArea.setVisibility(View.VISIBLE);
                    mToolBarOperationView.setVisibility(View.VISIBLE);
                    mStudioDetailInitBean = studioDetailInitBean;
                    mLiveId = mStudioDetailInitBean.getLiveTopicView().getEntityView().getId();
                    mLiveName = mStudioDetailInitBean.getLiveTopicView().getEntityView().getName();
                    mLiveLogo = mStudioDetailInitBean.getLiveTopicView().getEntityView().getLogo();
                    mTopicName = mStudioDetailInitBean.getLiveTopicView().getTopic();
                    mTopicStatus = mStudioDetailInitBean.getLiveTopicView().getStatus();
                    mLiveRole = mStudioDetailInitBean.getLiveTopicView().getEntityView().getRole();

                    // mRoleStr is the role on the topic; mRole and mLiveRole are the role on the
                    // entity view. The two are checked separately below.
                    mRoleStr = mStudioDetailInitBean.getLiveTopicView().getRole();
                    mPptAdapter.setTopicRole(mRoleStr);
                    mRole = mStudioDetailInitBean.getLiveTopicView().getEntityView().getRole();
                    mPassWord = mStudioDetailInitBean.getLiveTopicView().getPassword();
                    mCurrentTopicStyle = mStudioDetailInitBean.getLiveTopicView().getStyle();
                    TopicModel liveTopicView = mStudioDetailInitBean.getLiveTopicView();
                    // Visitor means the topic role is none of compere, topicCreater or guest. The
                    // non-short-circuit & evaluates all three checks but gives the same result as
                    // &&.
                    boolean isVisitor = !"compere".equals(liveTopicView.getRole()) & !"topicCreater"
                            .equals(liveTopicView.getRole()) & !"guest".equals(liveTopicView.getRole());
                    if(isVisitor) {
                        mBottomTab.setVisibility(View.GONE);
                    }
                    mToolBarTitleView.setText(mStudioDetailInitBean.getLiveTopicView().getTopic());
                    mOnlineNum.setText(mStudioDetailInitBean.getOnLineNum() + "人次");
                    mPptOnlineNum.setText(mStudioDetailInitBean.getOnLineNum() + "人次");
                    String role = mStudioDetailInitBean.getLiveTopicView().getEntityView().getRole();
                    // The attention area stays visible only when the entity role is none of
                    // creator, manager or follower.
                    if(RoleUtils.LiveRoleCreater.equals(role) || RoleUtils.LiveRoleManager.equals(role)
                            || RoleUtils.LiveRoleFollower.equals(role)) {
                        mAttentionArea.setVisibility(View.GONE);
                    }
                    if("ppt".equals(mCurrentTopicStyle)) {
                        setPptUi();
                    }
                    else {
                        setChairUi();
                    }
                    // Both list requests need mLiveId, which is only known from this init
                    // response, so they must run after it.
                    tryGetMessageList();
                    tryGetCommentList();
                }
                else {
                    mBottomArea.setVisibility(View.GONE);
                    mToolBarOperationView.setVisibility(View.GONE);
                    toastDataError();
                }
            }
        });
    }

    private void setPptUi() {
        mPptRightArea.setVisibility(View.VISIBLE);
        mPptText.setVisibility(View.VISIBLE);
        mPptBottom.setVisibility(View.VISIBLE);
        mPptCommentArea.setVisibility(View.VISIBLE);
        mPptArea.setVisibility(View.VISIBLE);
        // The local isFirstIn shadows the field of the same name. The hint is shown until the
        // "show_ppt_hint" preference is true; an unset preference defaults to false and so shows
        // it.
        boolean isFirstIn = mSharePreference.getBoolean("show_ppt_hint", false);
        if(isFirstIn) {
            mPptHint.setVisibility(View.GONE);
        }
        else {
            mPptHint.setVisibility(View.VISIBLE);
        }
    }

    private void setChairUi() {
        mChairRightArea.setVisibility(View.VISIBLE);
        mCommentArea.setVisibility(View.VISIBLE);
        mChairBottom.setVisibility(View.VISIBLE);
    }

    private void tryGetMessageList() {
        // Paging cursor. Later pages use the createTime of mHistoryModels.get(0), the front of the
        // list where older pages are inserted. The first page uses the server time from the init
        // response. The cursor is empty if neither is available.
        String time = "";
        if(mStudioDetailRequest.getPageIndex() > 0) {
            if(mHistoryModels.size() > 0) {
                time = mHistoryModels.get(0).getCreateTime();
            }
        }
        else {
            if(mStudioDetailInitBean != null) {
                time = mStudioDetailInitBean.getCurrentTimeMillis();
            }
        }

        mStudioDetailRequest.startMessageRequest(mTopicId, mLiveId, time, new StudioDetailRequest.RequestResultCallback() {
            @Override
            public void onResultFail(int errorType) {
                mRequestMessageListFinish = true;
                mHandler.sendEmptyMessage(11);
                // Of the failure types, only -105 shows a message to the user.
                if(-105 == errorType) {
                    toastDataError();
                }
            }

            @Override
            public void onResultSuccess(HistoryListBean historyListBean) {
                mRequestMessageListFinish = true;
                mHandler.sendEmptyMessage(11);
                mRequestMessageListSuccess = true;
                mHandler.sendEmptyMessage(13);
                // Integer.valueOf throws NumberFormatException if the status code is not numeric.
                int statusCode = Integer.valueOf(historyListBean.getStatusCode());
                if (200 == statusCode) {
                    List<HistoryModel> historyModels = historyListBean.getLiveSpeakViews();
                    handleGetMessageListResultSuccess(historyModels);
                } else {
                    showToast(historyListBean.getMsg());
                }
            }
        });
    }

    private void tryGetCommentList() {
        CommentParam commentParam = new CommentParam();
        commentParam.setQLTOKEN(token);
        if (mCommentViewBeans.size() > 0) {
            // The cursor is the createTime of the last kept comment. In ppt style that list was
            // reversed in place below, so the cursor is taken from the reversed order.
            commentParam.setCurrentTime(mCommentViewBeans.get(mCommentViewBeans.size() - 1).getCreateTime());
        } else {
            commentParam.setCurrentTime("");
        }
        commentParam.setLiveId(mLiveId);
        commentParam.setTopicId(mTopicId);
        mCommentRequest.startGetCommentListRequest(commentParam, new CommentRequest.RequestGetCommentResultCallback() {
            @Override
            public void onResultFail(int errorType, String message) {
                mRequestCommentListFinish = true;
                mHandler.sendEmptyMessage(11);
                if(!StringUtils.isEmpty(message)) {
                    showToast(message);
                }
            }

            @Override
            public void onResultSuccess(CommentBean data) {
                mRequestCommentListFinish = true;
                mHandler.sendEmptyMessage(11);
                int statusCode = Integer.valueOf(data.getStatusCode());
                if (200 == statusCode) {
                    //只显示前三条
                    mCommentViewBeans.clear();
                    List<CommentViewBean> list = data.getLiveCommentViews();
                    // An empty result still clears the kept comments, but initCommentData is not
                    // called.
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if(i < 3) {
                                mCommentViewBeans.add(list.get(i));
                            }
                            else {
                                break;
                            }
                        }
                        initCommentData(1, mCommentViewBeans);
                        if("ppt".equals(mCurrentTopicStyle)) {
                            // This reverses mCommentViewBeans itself, not a copy. The list kept
                            // for the next request therefore stays in reversed order.
                            Collections.reverse(mCommentViewBeans);
                            initCommentData(2, mCommentViewBeans);
                        }
                    }
                } else {
                    showToast(data.getMsg());
                }
            }
        });
    }

    private void handleGetMessageListResultSuccess(List<HistoryModel> historyModels) {

        // The refresh indicator is stopped before any checks, so it also stops for an empty page.
        mRecyclerView.refreshComplete();

        if (historyModels != null && historyModels.size() > 0) {
            // The "end" check looks at the server's first item, before any reversal below.
            if ("end".equals(historyModels.get(0).getType())) {
                mBottomTab.setVisibility(View.GONE);
            }

            if (historyModels != null && historyModels.size() > 0) {
                if(mHistoryModels.size() > 0) {
                    // When messages are already shown, a page holding only the "start" message is
                    // ignored.
                    if(historyModels.size() == 1 && historyModels.get(0).getType().equals("start")) {
                        //只有开始的消息
                    }
                    else {
                        // Reverse, append, reverse puts the new page in front of the existing
                        // items, in reversed order. Example: existing [A,B] and page [C,D] become
                        // [B,A], then [B,A,C,D], then [D,C,A,B].
                        Collections.reverse(mHistoryModels);
                        mHistoryModels.addAll(historyModels);
                        Collections.reverse(mHistoryModels);
                        if("start".equals(mHistoryModels.get(0).getType())) {
                            mHistoryModels.get(0).setStartTime(mStudioDetailInitBean.getLiveTopicView().getStartTime());
                            //主持人或话题创建者需要在START后边加PUSH类型的数据
                            TopicModel liveTopicView = mStudioDetailInitBean.getLiveTopicView();
                            if("compere".equals(liveTopicView.getRole()) || "topicCreater"
                                    .equals(liveTopicView.getRole())) {
                                HistoryModel pushModel = new HistoryModel();
                                pushModel.setType("push");
                                // The "push" entry goes at index 1, directly after "start". The
                                // check runs whenever a page puts "start" at the front.
                                mHistoryModels.add(1, pushModel);
                            }
                        }
                        //恢复阅读标志
                        for (int i = 0; i < mHistoryModels.size(); i++) {
                            // An item counts as read if the cache holds a non-blank value under
                            // its id plus "read_mark".
                            String mark = Acache.get(this).getAsString(mHistoryModels.get(i).getId() + "read_mark");
                            if (!StringUtils.isBlank(mark)) {
                                mHistoryModels.get(i).setRead(true);
                            }
                        }
                    }

                }
                else {
                    // On the first page the server order is reversed, which makes it the mirror
                    // image of the order the server sent.
                    Collections.reverse(historyModels);
                    mHistoryModels.addAll(historyModels);
                    if("start".equals(mHistoryModels.get(0).getType())) {
                        mHistoryModels.get(0).setStartTime(mStudioDetailInitBean.getLiveTopicView().getStartTime());
                        //主持人或话题创建者需要在START后边加PUSH类型的数据
                        TopicModel liveTopicView = mStudioDetailInitBean.getLiveTopicView();
                        if("compere".equals(liveTopicView.getRole()) || "topicCreater"
                                .equals(liveTopicView.getRole())) {
                            HistoryModel pushModel = new HistoryModel();
                            pushModel.setType("push");
                            mHistoryModels.add(1, pushModel);
                        }
                    }
                    //恢复阅读标志
                    for (int i = 0; i < mHistoryModels.size(); i++) {
                        String mark = Acache.get(this).getAsString(mHistoryModels.get(i).getId() + "read_mark");
                        if (!StringUtils.isBlank(mark)) {
                            mHistoryModels.get(i).setRead(true);
                        }
                    }
                    //恢复发送失败的数据
                    String itemJsonCache = Acache.get(this).getAsString("fail_list");
                    Type type = new TypeToken<HashMap<String, ArrayList<HistoryModel>>>() {
                    }.getType();
                    HashMap<String, ArrayList<HistoryModel>> cacheMap = (HashMap) mGson
                            .fromJson(itemJsonCache, type);
                    if (cacheMap != null) {
                        ArrayList<HistoryModel> failList = cacheMap.get(mTopicId);
                        if(failList!=null&&failList.size()>0) {
                            for(HistoryModel h:failList) {
                                mHistoryModels.add(h);
                            }
                        }
                    }
                }

                mStudioDetailAdapter.notifyDataSetChanged();
                // Scrolls to the bottom only when the isFirstIn field is set; the local variable
                // in setPptUi does not affect it.
                if(isFirstIn) {
                    smoothBottom();
                }
            } else {
                handleGetMessageListResultFailed(-9);
            }
        }
    }

    private void handleGetMessageListResultFailed(int errorCode) {
        toastNetworkError();
    }

    private void toastDataError() {
        showToast(ResourceHelper.getString(R.string.data_error));
    }

    private void toastNetworkError() {
        showToast(ResourceHelper.getString(R.string.network_error));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pushChangeSpeaker("N");
        //退出前存储一下发送失败的信息
        if(mHistoryModels.size() > 1) {
            // The whole key is replaced, so only the current topic's unsent messages are kept;
            // entries for other topics are dropped.
            Acache.get(this).remove("fail_list");
            ArrayList<HistoryModel> failList = new ArrayList<>();
            for(HistoryModel h:mHistoryModels) {
                if(!h.isSendSuccess()) {
                    failList.add(h);
                }
            }
            if(failList.size() > 0) {
                HashMap<String, List<HistoryModel>> storeMap = new HashMap<>();
                storeMap.put(mTopicId, failList);
                String item = mGson.toJson(storeMap);
                Acache.get(this).put("fail_list", item);
            }
        }
        EventBus.getDefault().unregister(this);
        // This must come after the failed messages are collected above, because it empties the
        // list they are read from.
        mHistoryModels.clear();
        // Clears queued messages such as 11 and 13 so they are not handled after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        stopTimer();
        mVoiceHelper.resetMediaPlayer();
    }
}
