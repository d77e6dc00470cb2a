/*
 * Runs the detail screen for an audio or video topic: a media player at the top, a message list
 * loaded page by page, and bottom bars for sending text, replies, voice recordings and images.
 * Loading starts in getMediaInfo, and its result goes to assignData, which sets the role, ban and
 * status flags that dealInitData, the bottom bars and the recall checks later read. mList is
 * shared by the adapter, the paging methods, the upload callbacks and the socket handlers.
 * Outgoing items are added to it locally first and tracked in mUploadingModules and
 * mFailedUploadModules until an upload callback supplies the server id. mIsLoading and the two
 * has-more flags stop paging requests from overlapping and decide which end of the list may grow.
 */
package com.zenvalor.live.ui.activity.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.NewBasePresenter;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.audio.AudioManager;
import com.zenvalor.live.component.audio.QLAudio;
import com.zenvalor.live.component.audio.minimal.MinimalMode;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.audio.minimal.data.MinimalRealmManager;
import com.zenvalor.live.component.dialog.CommonAffirmDialog;
import com.zenvalor.live.event.NameHolder;
import com.zenvalor.live.event.IndexedText;
import com.zenvalor.live.database.UploadModel;
import com.zenvalor.live.database.UploadFileDao;
import com.zenvalor.live.manager.AppManager;
import com.zenvalor.live.manager.OrderManager;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.share.ShareTopicHelper;
import com.zenvalor.live.manager.share.ShareTopicInfo;
import com.zenvalor.live.manager.upload.IUploadCallBack;
import com.zenvalor.live.manager.upload.UploadHelper;
import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.model.ChangeSpeakerModel;
import com.zenvalor.live.model.MediaCellModel;
import com.zenvalor.live.model.StateModel;
import com.zenvalor.live.model.live.LiveFeedTypeModel;
import com.zenvalor.live.model.live.LiveModel;
import com.zenvalor.live.model.play.ListenTopicModel;
import com.zenvalor.live.model.play.ListenTopicsModel;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;
import com.zenvalor.live.model.realmmodel.DownloadVoiceRealmModel;
import com.zenvalor.live.model.realmmodel.TopicListRealmModel;
import com.zenvalor.live.model.realmmodel.TopicPlayRealmModel;
import com.zenvalor.live.model.socket.SocketBannedModel;
import com.zenvalor.live.model.socket.SocketMessageModel;
import com.zenvalor.live.model.socket.TopicSocketIdModel;
import com.zenvalor.live.model.socket.TopicSocketMessageModel;
import com.zenvalor.live.model.socket.TopicSocketPeopleModel;
import com.zenvalor.live.model.topiclist.ChangeStatus;
import com.zenvalor.live.model.topiclist.InviteAddModel;
import com.zenvalor.live.model.topiclist.LikesModel;
import com.zenvalor.live.model.topiclist.NewTopicMessageListBean;
import com.zenvalor.live.model.topiclist.NewTopicMessageModel;
import com.zenvalor.live.model.topiclist.SpeakLikesListModel;
import com.zenvalor.live.model.topiclist.SpeakLikesModel;
import com.zenvalor.live.model.topiclist.TopicAudioListBean;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.model.topiclist.TopicStatusModel;
import com.zenvalor.live.model.topiclist.TopicUserInfoBean;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.Result;
import com.zenvalor.live.net.ResultCallback;
import com.zenvalor.live.net.apiserviceimpl.FindApisImpl;
import com.zenvalor.live.net.apiserviceimpl.TopicApisImpl;
import com.zenvalor.live.net.apiserviceimpl.TopicDetailApisImpl;
import com.zenvalor.live.net.params.PageParams;
import com.zenvalor.live.presenter.AudioPlayPresenter;
import com.zenvalor.live.presenter.DownloadPresenter;
import com.zenvalor.live.presenter.MinimalModePresenter;
import com.zenvalor.live.presenter.MinimalTopicPlayPresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.presenter.TopicDetailPresenter;
import com.zenvalor.live.ui.activity.image.ImagePagerActivity;
import com.zenvalor.live.ui.activity.live.LiveHomeActivity;
import com.zenvalor.live.ui.activity.topic.introduce.NewIntroduceActivity;
import com.zenvalor.live.ui.activity.topic.introduce.helper.PushHelper;
import com.zenvalor.live.ui.adapter.play.TopicPlayListAdapter;
import com.zenvalor.live.ui.adapter.topic.ITopicDetailAdapterCallBack;
import com.zenvalor.live.ui.adapter.topic.MediaDetailAdapter;
import com.zenvalor.live.ui.window.DetailSettingPopupWindow;
import com.zenvalor.live.util.AnimUtil;
import com.zenvalor.live.util.DensityUtil;
import com.zenvalor.live.util.FileUtils;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.MatchUtil;
import com.zenvalor.live.util.NetWorkUtil;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.ScreenUtils;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.UniqueUtils;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.util.ViewControlUtil;
import com.zenvalor.live.widget.CircleImageView;
import com.zenvalor.live.widget.CommonTrianglePopupWindow;
import com.zenvalor.live.widget.HomeworkListDialog;
import com.zenvalor.live.widget.PlayListPopupWindow;
import com.zenvalor.live.widget.RedPackageView;
import com.zenvalor.live.widget.RewardPopupWindow;
import com.zenvalor.live.widget.TopBarView;
import com.zenvalor.live.widget.TopicDetailBottomView;
import com.zenvalor.live.widget.TopicDetailChatBottomView;
import com.zenvalor.live.widget.TopicDetailRecordView;
import com.zenvalor.live.widget.UserInfoDialog;
import com.zenvalor.live.widget.media.QLMediaView;
import com.zenvalor.live.widget.media.QLVideoView;
import com.zenvalor.live.widget.recyclerView.OnMoreListener;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//音视频直播详情
public class MediaDetailActivity extends QLActivity implements QLVideoView.OnFullScreenChangedListener {
    /**
     * Opens the play-list popup for the topic's channel. It is made visible only once
     * setCoursesList finds a channel id.
     */
    @BindView(R.id.ivList)
    ImageView ivList;
    /**
     * Shown only for audio topics that have ended or run past their duration. A tap switches to
     * the mini detail screen and finishes this one.
     */
    @BindView(R.id.ivSimple)
    View ivSimple;
    @BindView(R.id.mediaView)
    QLMediaView mediaView;
    @BindView(R.id.tvShowMedia)
    TextView tvShowMedia;
    @BindView(R.id.toolbar)
    TopBarView mTopBarView;
    @BindView(R.id.recyclerView)
    SuperRecyclerView vRecyclerView;
    @BindView(R.id.vBottomView)
    TopicDetailBottomView vBottomView;
    @BindView(R.id.vChatBottomView)
    TopicDetailChatBottomView vChatBottomView;
    @BindView(R.id.tv_do_homework)
    TextView tv_do_homework;

    /**
     * Header block with the live name, logo, follow button and online count. setHeaderData makes
     * it visible once the detail has loaded.
     */
    @BindView(R.id.vHeader)
    View vHeader;//直播页面头
    @BindView(R.id.tvLiveName)
    TextView tvLiveName;
    @BindView(R.id.dvLiveImage)
    CircleImageView ivHeader;
    @BindView(R.id.tvFollow)
    View vFollowView;
    @BindView(R.id.vRedPackage)
    RedPackageView vRedPackage;
    @BindView(R.id.tvLiveNum)
    TextView tvOnLineNum;
    @BindView(R.id.layoutLiveInfo)
    View layoutLiveInfo;

    @BindView(R.id.ll_enrol)
    View vEnroll;


    /**
     * Wraps the bottom input area. It is hidden in full screen and shown again in portrait, and
     * dealInitData first reveals it only after the detail has loaded.
     */
    @BindView(R.id.rlBottom)
    View rlBottom;

    /**
     * Detail returned by the first request. It is null until assignData runs, so code that reads
     * it before loading finishes either checks mIsInit or runs from callbacks that only exist
     * after loading.
     */
    TopicDetailInitBean mTopicDetailInitBean;
    MediaDetailAdapter mAdapter;

    /**
     * Outgoing items whose upload failed. sendUploadModel moves all of them back into
     * mUploadingModules when a resend is asked for, and the presenter receives this same list
     * instance.
     */
    private List<UploadModel> mFailedUploadModules;
    /**
     * Outgoing items that are being uploaded. isDownloadingFileModule reports them as SENDING, and
     * the upload callbacks remove them on success or move them to the failed list on failure.
     */
    private List<UploadModel> mUploadingModules;
    private AudioPlayPresenter audioDownloadPlayHelper;
    PlayListPopupWindow mPlayListPopupWindow;
    private TopicPlayListAdapter mTopicPlayListAdapter;
    private String mRecordAudioFile;
    private UserInfoDialog mUserInfoDialog;
    private OrderManager orderManager;
    /**
     * Status code returned by mediaView.setData. changeOnLineNum reads the values 1, 2 and 3 to
     * pick the label shown after the viewer count.
     */
    private int mPlayStatus;
    private String mLShareKey;
    /**
     * Last upload percentage for each model, written by onProgress and read by the adapter through
     * getProgress. An item with no entry counts as 0.
     */
    private HashMap<UploadModel, Integer> mUploadingMap = new HashMap<>();
    /**
     * Time of the last progress redraw, used to limit adapter refreshes to one every 250 ms.
     */
    private long mUpdateProgressTime;
    private DetailSettingPopupWindow mDetailSettingPopupWindow;
    private ShareTopicHelper mShareTopicHelper;
    Realm realm;
    private Subscription respondSub;
    /**
     * Set to true by assignData. Header, paging and popup code checks it so that nothing reads
     * mTopicDetailInitBean before the detail arrives.
     */
    private boolean mIsInit = false;
    private boolean mIsHasSpeakPermission;
    private boolean mIsHasControlPermission;
    private boolean mIsShowFocus = false;
    private boolean mIsBanned;
    private boolean mIsShowJoinView = false;
    private boolean mIsShowGuide = false;
    private boolean mIsLiving = false;
    private boolean mIsFirstIn = true;
    private boolean mIsCollected = false;
    private boolean mIsTopicEnd;
    private String mStartTime = "";
    private String mTopicRole;
    private String mCurrentTopicStyle = "";//话题类型
    private Gson mGson;
    private String mShareKey;
    public static final String SENDING = "sending";
    public static final String FAILED = "failed";
    private static final String TOPIC_ID = "topicId";
    public static final int PAGE_SIZE = 20;
    String mTopicId;
    /**
     * Not read or written by any method here.
     */
    private String mChangeSpeakerCreateBy = "";
    TopicDetailPresenter mMediaDetailPresenter;
    MinimalTopicPlayPresenter mMinimalDetailPresenter;
    MinimalModePresenter mMinimalModePresenter;
    private boolean mIsTopicCreater = false; //话题创建人
    TopicDetailApisImpl mTopicDetailApisImpl;
    /**
     * Guards both message loaders so that only one page request runs at a time.
     */
    boolean mIsLoading = false;
    /**
     * True while older messages may exist before the first item in mList. Pull-to-refresh does
     * nothing once it is false, and scrollToTop then just scrolls to position 0.
     */
    private boolean mIsBeforeHasMore = true;
    /**
     * True while newer messages may exist after the last item in mList. Pushed socket messages are
     * added only when it is false, because only then does the list end at the newest message.
     */
    private boolean mIsAfterHasMore = true;
    /**
     * Download state shown in the settings popup: -1 before any check, then 0 to 3 from
     * setDownloadStatus. onDownloadClick treats 2 and 3 as already queued or finished.
     */
    private int mDownloadType = -1;
    private TopicApisImpl mTopicService;
    private HomeworkListDialog homeworkListDialog;
    private int currentState;
    /**
     * Backing list for the adapter. The adapter is built on this same instance, so every change
     * here must be followed by a notify call on mAdapter.
     */
    List<NewTopicMessageModel> mList;
    String mLiveId;
    private String mTitle;
    FindApisImpl findApisImpl;
    /**
     * Position of the current topic in the play list, or -1 when it is not found. showPopupWindow
     * scrolls to it when it is set.
     */
    private int mScrollToTopicListIndex = -1;
    /**
     * Main-thread handler. Upload callbacks post to it before touching mList or the adapter, and
     * onDestroy clears its queue.
     */
    Handler mHandler = new Handler();

    private CommonTrianglePopupWindow mCommonTrianglePopupWindow;

    /**
     * 启动直播间
     *
     * @param context
     */
    public static void startThisActivity(Context context, String topicId) {
        // Any running instance found by AppManager is finished first, so a newly opened topic does
        // not stack on top of an older detail screen.
        finishExit();
        Intent intent = new Intent(context, MediaDetailActivity.class);
        intent.putExtra(TOPIC_ID, topicId);
        intent.putExtra("lshareKey", "");
        intent.putExtra("shareKey", "");
        context.startActivity(intent);
    }

    /**
     * Null share keys are stored as empty strings, so initParam always reads non-null values when
     * the screen was opened through one of these starters.
     */
    public static void startThisActivity(Context context, String topicId, String lshareKey, String shareKey) {
        finishExit();
        Intent intent = new Intent(context, MediaDetailActivity.class);
        intent.putExtra(TOPIC_ID, topicId);
        intent.putExtra("lshareKey", lshareKey == null ? "" : lshareKey);
        intent.putExtra("shareKey", shareKey == null ? "" : shareKey);
        context.startActivity(intent);
    }

    /**
     * Looks up a live instance of this activity through AppManager and finishes it if there is
     * one. When none is registered, nothing happens.
     */
    private static void finishExit() {
        Activity activity = AppManager.getInstance().getActivity(MediaDetailActivity.class);
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        // All setup runs from init. The base class is expected to have bound the views before this
        // point, since init uses them directly.
        init();
    }

    /**
     * Order matters here: initParam must set mTopicId before initEvent builds the API objects and
     * presenters around it, and initData then starts the network load that needs those presenters.
     */
    private void init() {
        realm = MyApplication.getRealm();
        initParam(getIntent());
        initEvent();
        initData();
        mTopBarView.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    private void initParam(Intent intent) {
        // getExtras is dereferenced without a check. Both starters always put all three extras, so
        // a launch through them never yields null here.
        mTopicId = intent.getExtras().getString(TOPIC_ID);
        mLShareKey = intent.getExtras().getString("lshareKey");
        mShareKey = intent.getExtras().getString("shareKey");
    }

    private void initEvent() {

        // The upload service is bound here and unbound in onDestroy together with the per-topic
        // callback set in initUploadCallBack.
        UploadHelper.getInstance().bindService(this);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mTopicDetailApisImpl = new TopicDetailApisImpl();
        findApisImpl = new FindApisImpl();
        mTopicDetailApisImpl.setTopicId(mTopicId);
        mFailedUploadModules = new ArrayList<>();
        mUploadingModules = new ArrayList<>();
        // The presenter receives mFailedUploadModules itself, so changes to that list in this
        // class and in the presenter act on the same list.
        mMediaDetailPresenter = new TopicDetailPresenter(mTopicDetailApisImpl, mFailedUploadModules);
        // The sort mode is kept per topic under the key "onlyTeacher_" followed by the topic id
        // and defaults to "N". putToList reads the same key to filter pushed messages.
        mMediaDetailPresenter.setSortType(SharedPreferenceUtil.getInstance(this).getString("onlyTeacher_" + mTopicId, "N"));
        mList = new ArrayList<>();
        // The adapter must exist before AudioPlayPresenter is created below, because the
        // presenter's item-changed callback calls mAdapter.
        mAdapter = new MediaDetailAdapter(this, mList);

        audioDownloadPlayHelper = new AudioPlayPresenter(this,mTopicId,new AudioPlayPresenter.ItemChangeListener<NewTopicMessageModel>() {
            @Override
            public void removeItem(NewTopicMessageModel messageModel) {
            }

            @Override
            public void notifyItemChanged(NewTopicMessageModel messageModel) {
                mAdapter.notifyItemChanged(messageModel);
            }
        });
        // initRecyclerView and initBottom attach listeners that use mAdapter, mList and
        // audioDownloadPlayHelper, so they must run after those three are created.
        initRecyclerView();
        initBottom();

        initUploadCallBack();

        vRedPackage.setHandle(mHandler);


        initTopBarView();

        mediaView.setToolBar(mTopBarView);
        mediaView.setOnFullScreenChangedListener(this);


        // The player area uses a 16:9 box sized from the screen width. For example, a width of
        // 1080 gives 1080 * 9 / 16 = 607 in integer division. onFullScreenChanged restores this
        // height when full screen ends.
        mediaView.getLayoutParams().height =  DensityUtil.displayWidth * 9 / 16;

        ivSimple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewTopicDetailActivity.startThisMiniActivity(MediaDetailActivity.this, mTopicId);
                finish();
            }
        });

        ivList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });

    }

    //播放列表
    private void setCoursesList() {

        // Builds the channel play list. Topics without a channel id return early, and the list
        // button then stays as the layout set it.
        String tmpChannelId = mTopicDetailInitBean.getLiveTopicView().getChannelId();
        if (tmpChannelId == null || tmpChannelId.length() == 0) {
            return;
        }
        ivList.setVisibility(View.VISIBLE);
        if (mMinimalModePresenter == null) {
            mMinimalModePresenter = new MinimalModePresenter(this);
        }
        newTopicService();
        // Asks for page 1 with up to 1000 entries in the "after" direction, so a whole channel
        // list comes back in one request. Failures are only logged.
        mTopicService.getListenTopicsModelByChannelId(mTopicDetailInitBean.getLiveTopicView().getChannelId(), 1, 1 * 1000, "0", "after").subscribe(new ResultSubscriber<ListenTopicsModel>() {
            @Override
            public void onSuccess(ListenTopicsModel listModel) {
                List<TopicListRealmModel> list = translateToRealmList(listModel.getTopics());
                initPlayListPopupWindow(list);
            }

            @Override
            public void onFailure(Throwable e) {
                LogUtil.e(e.getMessage());
            }
        });
        // The download state is refreshed when a channel exists, even while the play-list request
        // is still running.
        mMinimalModePresenter.refreshDownloadState(mTopicId);
    }

    /**
     * Converts each network topic into a realm list model, keeping the same order.
     */
    private List<TopicListRealmModel> translateToRealmList(List<ListenTopicModel> listModelList) {
        List<TopicListRealmModel> list = new ArrayList<>();
        for (int i = 0; i < listModelList.size(); i++) {
            list.add(MinimalRealmManager.translateTopicListRealmModel(listModelList.get(i)));
        }
        return list;
    }

    /**
     * Creates the topic API client lazily and reuses it on later calls.
     */
    private void newTopicService() {
        if (mTopicService == null) {
            mTopicService = new TopicApisImpl();
        }
    }

    //播放列表->点击
    @QLBehaviorTrac(value = "QL_Android_Click_Introduce_Button_From_Course_Detail")
    private void showPopupWindow() {
        // Does nothing until initPlayListPopupWindow has built the popup, which happens only after
        // the channel list request succeeds.
        if (mPlayListPopupWindow != null) {
            mPlayListPopupWindow.showPopupWindow();
            if (mScrollToTopicListIndex > -1)
                mPlayListPopupWindow.scrollToPosition(mScrollToTopicListIndex);
        }
    }

    private void initPlayListPopupWindow(List<TopicListRealmModel> playLists) {

        // The adapter is built once. Its selected id is the current topic, and the loop records
        // the last index whose id matches, for scrolling.
        if (mTopicPlayListAdapter == null) {
            mTopicPlayListAdapter = new TopicPlayListAdapter(this, playLists);
            mTopicPlayListAdapter.setSelectId(mTopicId);
            for (int i = 0; i < playLists.size(); i++) {
                if (TextUtils.equals(playLists.get(i).getId(), mTopicId))
                    mScrollToTopicListIndex = i;
            }
            mTopicPlayListAdapter.setListener(new MediaDetailActivity$5(this));
        }
        // The popup is also created once, with the first list. Later calls keep the first adapter
        // and list and only ask the adapter to redraw.
        if (mPlayListPopupWindow == null) {
            mPlayListPopupWindow = new PlayListPopupWindow(this);
            mPlayListPopupWindow.setAdapter(mTopicPlayListAdapter);
            mPlayListPopupWindow.setmList(playLists);
            mPlayListPopupWindow.setChannelId(mTopicDetailInitBean.getLiveTopicView().getChannelId());
            mPlayListPopupWindow.setSecondType(mTopicDetailInitBean.getLiveTopicView().getSecondType());
        } else {
            mTopicPlayListAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // When the shared mini player holds a different topic, it is stopped so two sources do not
        // play at the same time.
        if (MinimalModeManager.getInstance().getCurrentPlayModel() != null && !MinimalModeManager.getInstance().getCurrentPlayModel().getId().equals(mTopicId)) {
            MinimalModeManager.getInstance().stop();
        }
        if (mediaView != null) {
            mediaView.setResumePlay();
        }
        if (vBottomView != null) {
            // resetRecordSecond on the bottom view runs each time the screen comes back to the
            // foreground.
            vBottomView.resetRecordSecond();

        }
    }

    //顶部栏按钮:初始化
    private void initTopBarView() {
        mTopBarView.isNeedGlobalPlay(false);

        //目录
        mTopBarView.setOnSettingClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings popup is built lazily and reused. Its download state is refreshed
                // from mDownloadType each time it opens, and it cannot open while a recording is
                // running.
                if (!audioDownloadPlayHelper.getAudioManager().isRecording()) {
                    if (mDetailSettingPopupWindow == null) {
                        mDetailSettingPopupWindow = newTopicSetting();
                    }
                    mDetailSettingPopupWindow.setDownloadState(mDownloadType);
                    mDetailSettingPopupWindow.showOnBottom(vRecyclerView);
                } else {
                    ToastUtil.shortShow("请先停止录音再进行操作");
                }
            }
        });

        //分享
        mTopBarView.setOnShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePopupWindow();
            }
        });

        //返回
        mTopBarView.getIvBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With media type 10 in full screen, Back first leaves full screen instead of
                // closing the screen. onKeyDown applies the same rule to the hardware key.
                if (mediaView.getMediaType() == 10 && mediaView.isFullScreen()) {
                    mediaView.toggleFullScreen();
                } else {
                    finish();
                }
            }
        });

    }

    private void initBottom() {
        // Both bottom bars are wired here, and dealBottom later decides which of them is visible.
        vChatBottomView.setIsMedia(true);
        vBottomView.setMediaBottom(new MediaDetailActivity$9(this));
        vChatBottomView.setOnSendMessageListener(new TopicDetailChatBottomView.OnSendMessageListener() {
            @Override
            public void onSendMessage(final String txt, String str) {
                // scrollToBottom first makes sure mList ends at the newest message, loading it if
                // needed, before the new text is appended. Otherwise a sent item could be added
                // after an older page.
                scrollToBottom(new Runnable() {
                    @Override
                    public void run() {
                        if (mIsBanned) {
                            ToastUtil.shortShow("你已被禁言");
                        } else {
                            if (!TextUtils.isEmpty(txt)) {
                                NewTopicMessageModel messageModel = getNewTopicMessageModel(null, txt, UniqueUtils.getImageViewUnique(), "text", 0, "");
                                // Text that MatchUtil.matchCommon accepts is sent with the "video"
                                // type. sendMessage applies the same check to the UploadModel.
                                if (MatchUtil.matchCommon(txt)) {
                                    messageModel.setType("video");
                                }
                                sendMessage(txt, messageModel);
                                vRecyclerView.moveToPosition(mList.size() - 1);
                            } else {
                                ToastUtil.shortShow("发送内容不合法");
                            }
                        }
                    }
                });

            }
        });
        //底部按钮被点击
        vBottomView.setOnSendMessageListener(new TopicDetailBottomView.OnSendMessageListener() {
            @Override
            public void onSendMessage(final String str, final boolean toReply) {
                scrollToBottom(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(str)) {
                            if (toReply) {

                                // The reply path makes two unique ids. The second one replaces the
                                // first on the message and is the one passed to reply, so the
                                // server id can be matched to this item.
                                NewTopicMessageModel model = vBottomView.getReplyMessageModel();
                                if (model != null) {
                                    String uniqueId = UniqueUtils.getImageViewUnique();
                                    NewTopicMessageModel messageModel = getNewTopicMessageModel(null, str, UniqueUtils.getImageViewUnique(), "text", 0, "");
                                    messageModel.setIsReply("Y");
                                    messageModel.setUniqueId(uniqueId);
                                    messageModel.setCommentCreateByName(model.getSpeakCreateByName());
                                    messageModel.setCommentContent(model.getContent());
                                    // A reply is sent through reply, which posts the text straight
                                    // to the API. It does not go through the upload queue that
                                    // plain messages use.
                                    reply(messageModel, model.getId(), str, uniqueId);
                                }
                            } else {
                                NewTopicMessageModel messageModel = getNewTopicMessageModel(null, str, UniqueUtils.getImageViewUnique(), "text", 0, "");
                                if (MatchUtil.matchCommon(str)) {
                                    messageModel.setType("video");
                                }
                                sendMessage(str, messageModel);
                                vRecyclerView.moveToPosition(mList.size() - 1);
                            }
                        } else {
                            ToastUtil.shortShow("发送内容不合法");
                        }
                    }
                });

            }
        });
        vBottomView.setRecordControlCallback(new TopicDetailRecordView.onRecordControlCallback() {
            @Override
            public void onRecordStart() {
                // A new recording clears mRecordAudioFile. The file name is filled in only by the
                // stop callback in onRecordFinish.
                audioDownloadPlayHelper.getAudioManager().startRecord();
                mRecordAudioFile = "";
                pushChangeSpeaker("Y");
            }

            @Override
            public void onMicControl(boolean close) {
            }

            @Override
            public void onRecordFinish() {
                // The stop callback stores the recorded file path, or clears it on error.
                // onRecordSend and onRecordCancel act on whatever path it left.
                final QLAudio.RecordStopCallback recordStopCallback = new QLAudio.RecordStopCallback() {
                    @Override
                    public void stopError() {
                        mRecordAudioFile = "";
                    }

                    @Override
                    public void stopClick(final String file) {

                        mRecordAudioFile = file;
                    }
                };

                audioDownloadPlayHelper.getAudioManager().stopRecord(recordStopCallback);
            }

            @Override
            public void onRecordCancel() {

                // Cancelling deletes the last recorded file if one exists and forgets its path.
                if (!TextUtils.isEmpty(mRecordAudioFile)) {
                    File file = new File(mRecordAudioFile);
                    if (file.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        file.delete();
                    }
                    mRecordAudioFile = "";
                }

            }

            @Override
            public void onRecordSend(final int second) {
                pushChangeSpeaker("N");
                if (!TextUtils.isEmpty(mRecordAudioFile)) {
                    // The local named uniqueId holds the user id. It fills the first UploadModel
                    // argument, the same place sendMessage puts its user id.
                    String uniqueId = AccountManager.getInstance().getAccountInfo().getUserId();
                    File file = new File(mRecordAudioFile);
                    // An empty or missing file is treated as a recording that was too short, and
                    // only a toast is shown.
                    if (file.exists() && file.length() > 0) {

                        long fileLength = file.length();
                        String recordId = UniqueUtils.getImageViewUnique();
                        // recordId is used both as the message's unique id and in the UploadModel,
                        // so the upload callbacks can find this list item again.
                        NewTopicMessageModel messageModel = getNewTopicMessageModel(null, "", recordId, "audio", second, "");
                        mList.add(messageModel);
                        handleDataTopTime();

                        UploadModel uploadModel = new UploadModel(uniqueId, mTopicId,
                                1, mRecordAudioFile, "m4aAudio", fileLength, second, "", mLiveId, recordId, "", System.currentTimeMillis());
                        sendUploadModel(uploadModel);
                        vRecyclerView.moveToPosition(mList.size() - 1);
                    } else {
                        ToastUtil.shortShow("录音时间过短");
                    }
                }
            }
        });

    }

    private void initRecyclerView() {
        //设置布局管理器
        vRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        vRecyclerView.getRecyclerView().setBackgroundColor(getResources().getColor(R.color.main_gray));
        vRecyclerView.setAdapter(mAdapter);
        mAdapter.setITopicDetailAdapterCallBack(new ITopicDetailAdapterCallBack() {

            @Override
            public void onInvitationCarClick(int type) {

                // Invitation card clicks: type 11 opens the settings popup and type 10 runs
                // inviteGuest. All other types are ignored.
                switch (type) {
                    case 11:
                        if (mDetailSettingPopupWindow == null) {
                            mDetailSettingPopupWindow = newTopicSetting();
                        }
                        mDetailSettingPopupWindow.setDownloadState(mDownloadType);
                        mDetailSettingPopupWindow.showOnBottom(vRecyclerView);
                        break;
                    case 10:
                        inviteGuest(mContext);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onVoiceOperate(NewTopicMessageModel messageModel) {
                audioDownloadPlayHelper.getPlayCallBack().onVoiceOperate(messageModel);
            }

            @Override
            public void onRecall(final NewTopicMessageModel topicMessageModel) {

                if (isShowReCall(topicMessageModel)) {
                    showRecallDialog(topicMessageModel);
                }
            }

            @Override
            public void onImageZoom(NewTopicMessageModel messageModel) {
                // Gathers every image message in list order, using the server content or else the
                // local path. selectPosition counts from 1 and is reduced by 1 for the pager. For
                // example, tapping the second image gives 2, then index 1. When no id matches,
                // index 0 is used.
                final String id = messageModel.getId();
                List<String> list = new ArrayList<>();
                int selectPosition = 1;
                for (int i = 0; i < mList.size(); i++) {
                    NewTopicMessageModel model = mList.get(i);
                    if ("image".equals(model.getType())) {
                        if (model.getContent() != null) {
                            list.add(model.getContent());
                        } else {
                            list.add(model.getLocalImagePath());
                        }
                        if (id != null && id.equals(model.getId())) {
                            selectPosition = list.size();
                        }
                    }
                }
                ImagePagerActivity.startThisActivity(mContext, list.toArray(new String[list.size()]), selectPosition - 1);
            }

            @Override
            public void onResend(NewTopicMessageModel messageModel) {
                showResendDialog();
            }

            @Override
            public void onReward(final NewTopicMessageModel topicMessageModel) {
                final RewardPopupWindow rewardPopupWindow = new RewardPopupWindow(MediaDetailActivity.this, topicMessageModel.getSpeakCreateByHeadImgUrl(), topicMessageModel.getSpeakCreateByName(),
                        mTopicDetailInitBean.getLiveTopicView().getEntityView().getRewardIntroduce(), mTopicDetailInitBean.getLiveTopicView().getEntityView().getRewardPrice());
                rewardPopupWindow.setPayMoneyCallback(new RewardPopupWindow.PayMoneyCallback() {
                    @Override
                    public void onPay(String payMoney) {
                        payForReward(topicMessageModel, payMoney);
                        rewardPopupWindow.dismiss();
                    }
                });
                rewardPopupWindow.showAtLocation(vRecyclerView, Gravity.CENTER, 0, 0);
            }

            @Override
            public void onEditTitle(final NewTopicMessageModel topicMessageModel) {
                String createBy = topicMessageModel.getCreateBy();
                String accountId = AccountManager.getInstance().getAccountInfo().getUserId();
                // The user info dialog opens only for the current user's own messages. The request
                // is added to the presenter so that onDestroy can cancel it.
                if (!TextUtils.isEmpty(createBy) && accountId.equals(createBy)) {
                    topicMessageModel.setTopicId(mTopicId);
                    Subscription subscription = mTopicDetailApisImpl.getTopicUserData(topicMessageModel).subscribe(new ResultSubscriber<TopicUserInfoBean>() {
                        @Override
                        public void onSuccess(TopicUserInfoBean topicUserInfoBean) {
                            showUserInfoDialog(topicMessageModel, topicUserInfoBean);
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            ToastUtil.shortShow("数据加载失败");
                        }
                    });
                    mMediaDetailPresenter.addSubscription(subscription);
                }
            }

            @Override
            public void onVoiceProgressOperate(NewTopicMessageModel messageModel, int progress) {
                audioDownloadPlayHelper.getPlayCallBack().onVoiceProgressOperate(messageModel, progress);
            }

            @Override
            public void onVideoPlay(NewTopicMessageModel messageModel) {
                // Stops any voice playing in the list before opening the separate video screen.
                audioDownloadPlayHelper.stopCurrent();
                String videoUrl = StringUtils.getVideoSrc(messageModel.getContent());
                if (!TextUtils.isEmpty(videoUrl)) {
                    TopicDetailVideoActivity.startThisActivity(MediaDetailActivity.this, videoUrl);
                } else {
                    ToastUtil.shortShow("视频路径为空");
                }
            }

            @Override
            public void onPushTopic(NewTopicMessageModel messageModel) {
                new PushHelper(mContext).setData(new LiveFeedTypeModel(mTopicDetailInitBean.getLiveTopicView().getTopic()
                        , mTopicId,
                        mTopicDetailInitBean.getLiveTopicView().getBackgroundUrl(),
                        "topic"));

            }

            @Override
            public void onTurnToIntroduce(NewTopicMessageModel messageModel) {
                Intent intent = NewIntroduceActivity.newIntent(mContext, mTopicId);
                mContext.startActivity(intent);
            }

            @Override
            public void showImageGuide() {
            }

            @Override
            public boolean getIsRecording() {
                return audioDownloadPlayHelper.getAudioManager().isRecording();
            }

            @Override
            public boolean isShowReCall(NewTopicMessageModel messageModel) {
                // Recall rules: a user with speak permission may recall when they also have
                // control permission, created the topic, or wrote the message. Any other user may
                // recall only their own messages.
                if (mIsHasSpeakPermission) {
                    if (mIsHasControlPermission || mIsTopicCreater || AccountManager.getInstance().getAccountInfo().getUserId().equals(messageModel.getCreateBy())) {
                        return true;
                    }
                } else {
                    if (AccountManager.getInstance().getAccountInfo().getUserId().equals(messageModel.getCreateBy())) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean raise(NewTopicMessageModel messageModel) {
                dealRaise(messageModel);
                // dealRaise updates the item when the like request succeeds. This callback always
                // returns false.
                return false;
            }

            @Override
            public void onReply(NewTopicMessageModel messageModel) {
                vBottomView.setReply(messageModel.getSpeakCreateByName());
                vBottomView.setReplyMessageModel(messageModel);
            }

            @Override
            public void focus() {

            }

            @Override
            public String isDownloadingFileModule(NewTopicMessageModel messageModel) {
                // Upload state wins over the play helper's state. A "normal" item that is in the
                // failed list becomes FAILED, and any item in the uploading list becomes SENDING,
                // even when it is also in the failed list.
                String type = audioDownloadPlayHelper.getPlayCallBack().isDownloadingFileModule(messageModel);
                if ("normal".equals(type)) {
                    for (UploadModel model : mFailedUploadModules) {
                        if (model.getUniqueId().equals(messageModel.getUniqueId())) {
                            type = MediaDetailActivity.FAILED;
                            break;
                        }
                    }
                }
                for (UploadModel model : mUploadingModules) {
                    if (model.getUniqueId().equals(messageModel.getUniqueId())) {
                        type = MediaDetailActivity.SENDING;
                        break;
                    }
                }
                return type;
            }

            @Override
            public int getProgress(NewTopicMessageModel id) {
                // Progress comes from mUploadingMap only for items that are currently uploading.
                // Every other case gives 0.
                for (UploadModel model : mUploadingModules) {
                    if (model.getUniqueId().equals(id.getUniqueId())) {
                        return mUploadingMap.containsKey(model) ? mUploadingMap.get(model) : 0;
                    }
                }
                return 0;
            }

            @Override
            public void closeGuide(NewTopicMessageModel messageModel) {
                mList.remove(messageModel);
                mAdapter.notifyDataSetChanged();
                // Saving "N" under "show_guide_" plus the topic id hides the guide for this topic
                // from then on, because assignData reads the same key.
                SharedPreferenceUtil.getInstance(mContext).setString("show_guide_" + mTopicId, "N");
            }

            @Override
            public NewTopicMessageModel getPlayingModule() {
                return audioDownloadPlayHelper.getPlayCallBack().getPlayingModule();
            }


            @Override
            public void onTimeFinish() {

            }

            @Override
            public void onTimeChange(String time) {
                // The built string is assigned only to the local parameter and is not shown
                // anywhere.
                time = "倒计时: " + time;


            }
        });

        vRecyclerView.setRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh loads older messages before the first item, and the
                // more-listener below loads newer ones after the last item.
                getMessageList(false);
            }
        });
        vRecyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                getMessageList(true);
            }
        }, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each picked photo becomes an UploadModel and a local image message that share one unique
        // id. Each model goes into the uploading list right away, and the whole batch is then
        // handed to the upload helper at once.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null && data.getExtras() != null) {
                ArrayList<String> list = data.getStringArrayListExtra("SELECTED_PHOTOS");
                List<UploadModel> fileList = new ArrayList<>();

                for (String path : list) {
                    UploadModel model = UploadModel.create("", path, mLiveId, "", mTopicId, 1, "image");

                    fileList.add(model);

                    NewTopicMessageModel messageModel = getNewTopicMessageModel(path, null, model.getUniqueId(), "image", 0, "");
                    mList.add(messageModel);
                    mUploadingModules.add(model);
                }
                vRecyclerView.moveToPosition(mList.size() - 1);
                mAdapter.notifyDataSetChanged();
                UploadHelper.getInstance().upload(fileList);
            }
        }
    }


    /**
     * Adds the text message locally, recomputes time headers, and queues an UploadModel that
     * carries the message's unique id and creation time. The creation time string is parsed as a
     * long, so it must be numeric.
     */
    public void sendMessage(final String sendContent, final NewTopicMessageModel messageModel) {
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        mList.add(messageModel);
        handleDataTopTime();
        UploadModel uploadModel = new UploadModel(userId, mTopicId, 1, "", "text", 0, 0, messageModel.getFileId(), mLiveId, messageModel.getUniqueId(), sendContent, Long.valueOf(messageModel.getCreateTime()));
        if (MatchUtil.matchCommon(sendContent)) {
            uploadModel.setMessageType("video");
        }
        sendUploadModel(uploadModel);
    }

    public void showUserInfoDialog(NewTopicMessageModel newTopicMessageModel, TopicUserInfoBean topicUserInfoBean) {
        // The dialog is created once and refilled with the new data each time it is shown.
        if (mUserInfoDialog == null) {
            mUserInfoDialog = new UserInfoDialog(this);
        }
        mUserInfoDialog.assignData(newTopicMessageModel, topicUserInfoBean);
        mUserInfoDialog.show();
    }

    public void payForReward(final NewTopicMessageModel messageModel, String payMoney) {
        if (orderManager == null) {
            orderManager = new OrderManager();
        }
        showLoadingDialog("正在支付中...");
        // The entered amount is scaled by 100 through Utils.multiply and truncated to an int
        // before the order request. A non-numeric string throws inside Double.valueOf.
        int rewardPrice = (int) Utils.multiply(Double.valueOf(payMoney), 100.0);
        String createBy = messageModel.getCreateBy();
        orderManager.rewardOrder(mTopicId, createBy, rewardPrice);
        // Only the failure callback hides the loading dialog. The payment result events handled in
        // onStringEvent also hide it.
        orderManager.setPayCallBack(new OrderManager.PayCallBack() {
            @Override
            public void getOrderSuccess() {

            }

            @Override
            public void getOrderFail() {
                hideLoadingDialog();
                ToastUtil.shortShow("支付失败");
            }
        });
    }

    public void attentionLive() {
        // Follows the live room with "Y" and hides the follow button on success. API errors show
        // their message, and other errors are only logged.
        findApisImpl.attentionLive(mLiveId, "Y")
                .subscribe(new ResultSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        vFollowView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (e instanceof ApiException) {
                            ToastUtil.shortShow(e.getMessage());
                        } else {
                            LogUtil.e("", e.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses video playback when leaving the screen, except for media type 11, which keeps
        // playing.
        if (mediaView != null && mediaView.getMediaType() != 11)
            mediaView.videoPause(true);
    }


    private void showResendDialog() {
        CommonAffirmDialog.Builder(2).setTitle("重发该消息？").setContent("重发消息，将会从失败的第一条开始重发").setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
            @Override
            public void onOkClick() {
                // A null model makes sendUploadModel resend every failed item without adding a new
                // one.
                sendUploadModel(null);
            }

            @Override
            public void onCancelClick() {

            }
        }).show(getSupportFragmentManager(), "");
    }

    private void initData() {
        getInitDetail();
    }

    private void initUploadCallBack() {
        // Upload callbacks can arrive off the main thread. onStart, onFailure and onStopAllUpload
        // post their list changes to mHandler, and onProgress posts only the redraw.
        IUploadCallBack uploadCallBack = new IUploadCallBack() {

            @Override
            public void onStart(final UploadModel model) {
                //加入
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Finds the local item by unique id, stores the database id that
                        // recallUploadingModel later needs, and makes sure the model counts as
                        // uploading.
                        for (NewTopicMessageModel messageModel : mList) {
                            if (!model.getUniqueId().equals(messageModel.getUniqueId())) {
                                continue;
                            }
                            messageModel.setDbId(model.getDbId());
                            if (!mUploadingModules.contains(model)) {
                                mUploadingModules.add(model);
                            }
                            mAdapter.notifyItemChanged(messageModel);
                            break;
                        }
                    }
                });
            }

            @Override
            public void onProgress(final UploadModel model, long percent, long maxLength) {
                //刷新
                int progress = (int) (percent * 100 / maxLength);
                mUploadingMap.put(model, progress);
                long curTime = System.currentTimeMillis();
                // The value is always stored, but redraws run at most once every 250 ms to avoid
                // flooding the adapter.
                if (curTime - mUpdateProgressTime < 250) {
                    return;
                }
                mUpdateProgressTime = curTime;
                for (int i = 0; i < mList.size(); i++) {
                    final int j = i;
                    NewTopicMessageModel messageModel = mList.get(i);
                    if (model.getUniqueId().equals(messageModel.getUniqueId())) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.notifyItemChanged(j);
                            }
                        });
                        break;
                    }

                }
            }

            @Override
            public void onSuccess(final UploadModel model) {
                //上传成功
                try {
                    for (NewTopicMessageModel messageModel : mList) {
                        if (!model.getUniqueId().equals(messageModel.getUniqueId())) {
                            continue;
                        }
                        // The server speak id replaces the local placeholder. Text and video items
                        // keep their text, and file items take the uploaded file URL as content.
                        messageModel.setId(model.getSpeakId());
                        if ("text".equals(model.getMessageType()) || "video".equals(model.getMessageType())) {
                            messageModel.setContent(model.getContent());
                        } else {
                            messageModel.setContent(model.getFileUrl());
                        }
                        mUploadingModules.remove(model);
                        mFailedUploadModules.remove(model);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                        // File work runs off the main thread. Uploaded audio is copied to the
                        // audio folder under the topic id, named by speak id plus its suffix, so
                        // playback can find it locally later.
                        new AsyncTask<Integer, Integer, Integer>() {
                            @Override
                            protected Integer doInBackground(Integer... integers) {
                                String path = model.getLocalPath();
                                String pathSuffix = getFileSuffix(path);
                                String finPath = AudioManager.AUDIO_SRC + File.separator + mTopicId + File.separator + model.getSpeakId() + pathSuffix;
                                if (".amr".equals(pathSuffix) || ".aac".equals(pathSuffix) || ".m4a".equals(pathSuffix) || ".mp3".equals(pathSuffix)) {
                                    if (!path.equals(finPath))
                                        FileUtils.getInst().copyFile(path, finPath);

                                }
                                // Recorded m4a audio is also renamed into that same location when
                                // its local path differs from it.
                                if (model.getMessageType().equals("m4aAudio")) {
                                    String suffix = getFileSuffix(path);
                                    String finName = AudioManager.AUDIO_SRC + File.separator + mTopicId + File.separator + model.getSpeakId() + suffix;
                                    if (!finName.equals(model.getLocalPath())) {
                                        File file = new File(model.getLocalPath());
                                        if (file.exists()) {
                                            file.renameTo(new File(finName));
                                        }
                                    }
                                }
                                return 1;
                            }
                        }.execute();
                        break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(final UploadModel model, Exception e) {
                //上传失败
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mUploadingModules.size() > 0) {
                            mFailedUploadModules.addAll(mUploadingModules);
                            mUploadingModules.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onStopAllUpload(List<UploadModel> uploadToday) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mUploadingModules.size() > 0) {
                            mFailedUploadModules.addAll(mUploadingModules);
                            mUploadingModules.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        // The callback is registered per topic id, and onDestroy unbinds it using the same id.
        UploadHelper.getInstance().setUploadCallBack(mTopicId, uploadCallBack);
    }

    private void getInitDetail() {
        getMediaInfo();
    }

    private void getMediaInfo() {
        // Loads the detail with both share keys. Only the "audio" and "video" styles are handled;
        // any other style leaves the screen unfilled.
        Subscription subscription = mMediaDetailPresenter.loadTopicDetail(null, null, mLShareKey, mShareKey)
                .subscribe(new ResultSubscriber<TopicDetailInitBean>() {
                    @Override
                    public void onSuccess(TopicDetailInitBean topicDetailInitBean) {
                        if (topicDetailInitBean != null) {
                            String style = topicDetailInitBean.getLiveTopicView().getStyle();
                            if ("audio".equals(style) || "video".equals(style)) {
                                // assignData must run first: it sets mTopicDetailInitBean and
                                // mIsInit, which setCoursesList, handleMinimalModel and
                                // dealInitData all read.
                                assignData(topicDetailInitBean);
                                setCoursesList();
                                handleMinimalModel(topicDetailInitBean);
                                topicDetailInitBean.getLiveTopicView().setTopicId(mTopicId);
                                try {
                                    // setData returns the play status used by changeOnLineNum. The
                                    // play URL is requested only if setData does not throw.
                                    mPlayStatus = mediaView.setData(topicDetailInitBean.getLiveTopicView());
                                    getMediaPath();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dealInitData();
                                refreshFirst();
                                // Download state is read from the local database only when
                                // downloads are open for this topic. Otherwise it is set to 0.
                                if ("Y".equals(topicDetailInitBean.getLiveTopicView().getIsDownloadOpen())) {
                                    initDownloadStatus();
                                } else {
                                    setDownloadStatus(0);
                                }
                            }
                        } else {
                            ToastUtil.shortShow("数据加载失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof ApiException) {
                            // An ApiException with status 10013 also sends the user to the
                            // introduce screen through noAuthority, which finishes this one. Every
                            // ApiException shows its message.
                            if (((ApiException) e).getStatus() == 10013) {
                                noAuthority();
                            }
                            ToastUtil.shortShow(e.getMessage());
                        }
                    }
                });
        mMediaDetailPresenter.addSubscription(subscription);

    }

    /**
     * Only audio topics use the shared mini player. Video topics are left to mediaView.
     */
    private void handleMinimalModel(final TopicDetailInitBean topicDetailInitBean) {
        String style = topicDetailInitBean.getLiveTopicView().getStyle();
        if ("audio".equals(style)) {
            if (mMinimalDetailPresenter == null) {
                mMinimalDetailPresenter = new MinimalTopicPlayPresenter();
            }
            TopicPlayRealmModel mCurr = MinimalModeManager.getInstance().getCurrentPlayModel();
            // A topic that is not in the "plan" status and is not already the current mini-player
            // item starts playing from the detail. Otherwise, if nothing is loaded at all, the
            // audio is loaded and starts playing only when the topic has ended.
            if (!TextUtils.equals(topicDetailInitBean.getLiveTopicView().getStatus(), "plan")
                    && (mCurr == null || !mCurr.getId().equals(topicDetailInitBean.getLiveTopicView().getId()))) {
                mMinimalDetailPresenter.playTopicFromDetail(topicDetailInitBean);
            } else if (MinimalModeManager.getInstance().getCurrentPlaySong() == null) {
                MinimalModeManager.getInstance().loadAudio(topicDetailInitBean.getLiveTopicView().getId(), new MinimalMode.LoadMessageCallback() {
                    @Override
                    public void onSuccess() {
                        if (TextUtils.equals(topicDetailInitBean.getLiveTopicView().getStatus(), "ended")) {
                            MinimalModeManager.getInstance().play();
                        }
                    }

                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onNotifySongUpdate() {

                    }
                });
            }
        }
    }

    /**
     * Maps the database record to a state: statue 2 with every saved voice file present gives 3,
     * statue 2 with files missing gives 1 after storing the real count, statue 1 gives 2, and no
     * record gives 1. For example, 5 files on disk out of a voice count of 6 gives 1 with
     * downloadNum set to 5.
     */
    private void initDownloadStatus() {
        int downloadStatus = 1;
        DownloadTopicRealmModel data = realm.where(DownloadTopicRealmModel.class).equalTo("topicId", mTopicId).findFirst();
        if (data != null && data.getDownloadStatue() == 2) {
            int num = 0;
            List<DownloadVoiceRealmModel> list = data.getVoiceList();

            for (DownloadVoiceRealmModel voiceModel : list) {
                // Voice entries with no save path are skipped and are not counted as present.
                if (voiceModel.getSavePath() == null) {
                    continue;
                }
                File fileDownload = new File(voiceModel.getSavePath());
                if (fileDownload.exists()) {
                    num++;
                }
            }
            if (num == data.getVoiceNum()) {
                downloadStatus = 3;
            } else {
                realm.beginTransaction();
                data.setDownloadNum(num);
                realm.commitTransaction();
                downloadStatus = 1;
            }
        } else if (data != null && data.getDownloadStatue() == 1) {
            downloadStatus = 2;

        }
        setDownloadStatus(downloadStatus);
    }

    /**
     * Only stores the value. The settings popup reads it the next time it opens.
     */
    final void setDownloadStatus(int downloadStatus) {
        if (downloadStatus != mDownloadType) {
            mDownloadType = downloadStatus;

        }

    }

    private void getMediaPath() {
        // Requests a playable URL with 1800 as the second argument, then passes the returned
        // expiry time and URL to the player and starts playback.
        Subscription getMediaPathSub = mMediaDetailPresenter.loadMediaUrl(mTopicId, 1800L)
                .subscribe(new ResultSubscriber<MediaCellModel>() {
                    @Override
                    public void onSuccess(MediaCellModel mediaCellModel) {
                        long expireTime = mediaCellModel.getExpireTime();
                        mediaView.setExpireTime(expireTime);
                        mediaView.setPath(mediaCellModel.getPlayUrl());
                        mediaView.play();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ToastUtil.shortShow("获取媒体资源失败");
                        e.printStackTrace();
                        super.onFailure(e);
                    }
                });
        mMediaDetailPresenter.addSubscription(getMediaPathSub);
    }


    private void dealInitData() {

        // Everything here reads mTopicDetailInitBean, so it is skipped until assignData has run.
        if (mIsInit) {
            rlBottom.setVisibility(View.VISIBLE);
            //头部信息
            setHeaderData(mTopicDetailInitBean.getLiveTopicView(), tvLiveName, ivHeader, vFollowView, tvOnLineNum);
            //是否显示报名按钮
            dealJoinView(vEnroll);
            //底部是聊天还是输入框
            dealBottom();
            dealRightControlView();
            // Starts the periodic socket join, which stops by itself or when a STATE message
            // arrives.
            respondClient();
            setTopBar();
            setShareList();
        }
    }

    private void setShareList() {
        mAdapter.setTopicId(mTopicId);
        mAdapter.setShareUserList(mTopicDetailInitBean.getShareUser());
    }

    private void setTopBar() {
        mTopBarView.isNeedSetting(true);
        mTopBarView.isNeedShare(true);
    }

    private void dealRightControlView() {
        // The question and float controls of the chat bar are always hidden on this screen.
        vChatBottomView.getBottomQuestion().setVisibility(View.GONE);
        vChatBottomView.getBottomFloatView().setVisibility(View.GONE);
    }

    private void showCommonTriangle(View view) {
        if (mIsInit) {
            // Topics without a channel open the live home screen directly. Topics with a channel
            // show a popup that is built once with the live and channel ids.
            if (TextUtils.isEmpty(mTopicDetailInitBean.getLiveTopicView().getChannelId())) {
                LiveHomeActivity.start(mContext, mLiveId);
            } else {
                if (mCommonTrianglePopupWindow == null) {
                    mCommonTrianglePopupWindow = new CommonTrianglePopupWindow(this);
                    mCommonTrianglePopupWindow.setTopicDetail(mLiveId, mTopicDetailInitBean.getLiveTopicView().getChannelId());
                }
                mCommonTrianglePopupWindow.showOnBottom(view);

            }


        }
    }

    private void dealBottom() {

        // Ended topics hide both bars. Otherwise speakers get the control bar and everyone else
        // gets the chat bar.
        if (!mIsTopicEnd) {
            if (mIsHasSpeakPermission) {
                dealBottomControlViewShow(true);
                dealBottomChatViewShow(false);
            } else {
                dealBottomControlViewShow(false);
                dealBottomChatViewShow(true);
            }
        } else {
            dealBottomControlViewShow(false);
            dealBottomChatViewShow(false);
        }

    }


    private void dealJoinView(View view) {

        // The enrol button shows only when enrolment is open to this user and the user cannot
        // speak. A successful enrol hides it again.
        if (mIsShowJoinView && !mIsHasSpeakPermission) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    topicEnrol(view);
                }
            });
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void topicEnrol(final View view) {
        // An API error shows a toast, and other errors are ignored. The subscription is kept so
        // onDestroy can cancel it.
        Subscription subscription = mMediaDetailPresenter.enrolTopic()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object s) {
                        view.setVisibility(View.GONE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof ApiException) {
                            ToastUtil.shortShow("报名失败");
                        }
                    }
                });
        mMediaDetailPresenter.addSubscription(subscription);
    }

    private void setHeaderData(TopicModel liveTopicModel, TextView tvLiveName, ImageView ivHeader, View vFollowView, TextView tvOnLineNum) {
        vHeader.setVisibility(View.VISIBLE);
        if (liveTopicModel != null) {
            LiveModel liveModel = liveTopicModel.getEntityView();
            if (liveModel != null) {
                tvLiveName.setText(liveModel.getName());
                String logo = liveModel.getLogo();
                if (!TextUtils.isEmpty(logo)) {
                    ImageUtil.displayImage(ivHeader, logo);
                } else {
                    ivHeader.setImageResource(R.mipmap.icon_live_default);
                }

                // Users who control the live room never see the follow button. Others see it only
                // when the isFocus field is "N".
                if (mIsHasControlPermission) {
                    vFollowView.setVisibility(View.GONE);
                } else {
                    if ("N".equals(liveModel.getIsFocus())) {
                        vFollowView.setVisibility(View.VISIBLE);
                    } else {
                        vFollowView.setVisibility(View.GONE);
                    }
                }
            }
            vFollowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    attentionLive();
                }
            });
            // The count text uses the bean's online number and mPlayStatus, so it must run after
            // getMediaInfo has stored the status.
            changeOnLineNum(mTopicDetailInitBean.getOnLineNum());
            ivHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCommonTriangle(view);
                }
            });
            setMediaShowClick();
        }
    }


    /**
     * 媒体文件播放 显示or隐藏
     */
    private void setMediaShowClick() {
        // Switching the player off hides only the view and changes the label. Playback itself is
        // not stopped here.
        tvShowMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaView.getVisibility() == View.VISIBLE) {
                    mediaView.setVisibility(View.GONE);
                    tvShowMedia.setText("开启");
                } else {
                    mediaView.setVisibility(View.VISIBLE);
                    tvShowMedia.setText("关闭");
                }
            }
        });
    }

    /**
     * Builds HTML: the count in grey, followed by a label chosen by mPlayStatus. Status 2 shows a
     * replay label once TimeUtil.isMore2Hour is true and a live label before that. Status 1 shows
     * a not-started label while the countdown is above 0. Status 3 shows the replay label. Any
     * other status shows only the count.
     */
    public void changeOnLineNum(String value) {
        if (mIsInit) {
            TopicModel topicModel = mTopicDetailInitBean.getLiveTopicView();
            if (topicModel != null) {
                String numStr = "<font color=\"#737373\">" + value + "人次 " + "</font>";
                String startTime = topicModel.getStartTime();
                if (mPlayStatus == 2) {
                    if (TimeUtil.isMore2Hour(topicModel.getStartTime())) {
                        numStr = numStr + "<font color=\"#737373\">" + "• 直播回看" + "</font>";
                    } else {
                        numStr = numStr + "<font color=\"#0fc853\">" + "• 正在直播" + "</font>";
                    }
                } else if (mPlayStatus == 1) {
                    if (TimeUtil.cdTime(startTime) > 0) {
                        numStr = numStr + "<font color=\"#f73657\">" + "• 未开始" + "</font>";
                    }
                } else if (mPlayStatus == 3) {
                    numStr = numStr + "<font color=\"#737373\">" + "• 直播回看" + "</font>";
                }
                setOnLineNum(numStr);
            }
        }
    }

    public void setOnLineNum(String value) {
        ViewControlUtil.setViewVisStatus(layoutLiveInfo, View.VISIBLE);
        // Html.fromHtml turns the font tags built in changeOnLineNum into colored spans.
        tvOnLineNum.setText(Html.fromHtml(value));
    }

    private void assignData(TopicDetailInitBean initMessage) {
        // mIsInit is set before any field is read, so the adapter settings below and later callers
        // see the screen as loaded.
        mIsInit = true;
        mTopicDetailInitBean = initMessage;
        mLiveId = initMessage.getLiveTopicView().getLiveId();
        String topicRole = initMessage.getLiveTopicView().getRoleEntity().getEntityRole();
        mTopicRole = initMessage.getLiveTopicView().getRoleEntity().getTopicRole();
        mIsBanned = "Y".equals(initMessage.getLiveTopicView().getIsBanned());
        String authNeed = initMessage.getLiveTopicView().getIsNeedAuth();
        String isJoin = initMessage.getLiveTopicView().getIsJoin();
        String isOpenReward = initMessage.getLiveTopicView().getIsOpenReward();
        mStartTime = initMessage.getLiveTopicView().getStartTime();
        String isCollected = initMessage.getIsCollected();
        String topicName = mTopicDetailInitBean.getLiveTopicView().getTopic();
        String topicStatus = mTopicDetailInitBean.getLiveTopicView().getStatus();

        mIsCollected = "Y".equals(isCollected);
        // Two role sources are used: the topic role decides speaking and topic-creator rights, and
        // the entity role decides live-room control and focus display.
        mIsHasSpeakPermission = RoleUtils.isCanSpeakInTopic(mTopicRole);
        mIsHasControlPermission = RoleUtils.isLiveCreatorOrManager(topicRole);
        mIsTopicCreater = RoleUtils.isTopicCreater(mTopicRole);
        mIsShowFocus = RoleUtils.isFocusShow(topicRole);
        mIsTopicEnd = "ended".equals(initMessage.getLiveTopicView().getStatus());
        // Enrolment is offered only when both the auth-need and joined flags are "N".
        mIsShowJoinView = "N".equals(authNeed) && "N".equals(isJoin);
        mCurrentTopicStyle = mTopicDetailInitBean.getLiveTopicView().getStyle();
        mTitle = initMessage.getLiveTopicView().getTitle();
        setIsLive(initMessage);

        String isShowGuide = SharedPreferenceUtil.getInstance(this).getString("show_guide_" + mTopicId, "Y");
        // The guide shows only when the server allows it and the user has not closed it for this
        // topic earlier.
        mIsShowGuide = "Y".equals(initMessage.getIsShowGuide()) && isShowGuide.equals("Y");
        mAdapter.setIsOpenReward(isOpenReward);
        if (mIsShowGuide) {
            mAdapter.setGuideContent(mTopicDetailInitBean.getGuideContent());
        }
        mAdapter.setStartTime(mStartTime);
        mAdapter.setEntityInfo(mCurrentTopicStyle, topicName, topicStatus);
        mAdapter.setRole(mTopicRole);
        mAdapter.setGoledLikesNum(mTopicDetailInitBean.getLiveTopicView().getGoldenLikesNum());
        mMediaDetailPresenter.setCreatorRole(mTopicRole);

        TopicModel topicData = mTopicDetailInitBean.getLiveTopicView();
        long startTime = Long.valueOf(topicData.getStartTime());
        long currentServerTime = Long.valueOf(topicData.getCurrentServerTime());
        long duration = topicData.getDuration();
        // The topic counts as over when its status is "ended" or the server time is past start
        // plus duration. For example, start 1000, duration 500 and server time 1600 give over.
        // Both times must be numeric strings.
        boolean isOver = "ended".equals(topicStatus) || currentServerTime > startTime + duration;
        if (isOver && "audio".equals(mTopicDetailInitBean.getLiveTopicView().getStyle())) {
            ivSimple.setVisibility(View.VISIBLE);
        } else {
            ivSimple.setVisibility(View.GONE);
        }
        doHomeworkSetting();
    }

    private void doHomeworkSetting() {
        boolean haveHomework = mTopicDetailInitBean.getLiveTopicView().isHaveHomework();
        // The button text is taken directly from getIsFinishHomework.
        tv_do_homework.setVisibility(haveHomework ? View.VISIBLE : View.GONE);
        tv_do_homework.setText(mTopicDetailInitBean.getLiveTopicView().getIsFinishHomework());
        tv_do_homework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHomeworkDialog(mTopicId);
            }
        });
        if (haveHomework) {
            // When there is homework, dragging the list slides the button out by 200 and going
            // idle slides it back, each over 1000. currentState stops the same animation from
            // replaying on repeated equal states.
            vRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING && currentState != newState) {
                        currentState = newState;
                        Animation translateAnimation = AnimUtil.getTranslateAnimation(0, 200, 1000);
                        tv_do_homework.startAnimation(translateAnimation);
                    } else if (newState == RecyclerView.SCROLL_STATE_IDLE && currentState != newState) {
                        currentState = newState;
                        Animation translateAnimation = AnimUtil.getTranslateAnimation(200, 0, 1000);
                        tv_do_homework.startAnimation(translateAnimation);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }


    }

    private void showHomeworkDialog(String topicId) {
        if (homeworkListDialog == null) {
            // The dialog is built once, for the first topic id it is given, and reused after that.
            homeworkListDialog = HomeworkListDialog.getInstance(topicId);
        }
        homeworkListDialog.show(getSupportFragmentManager(), "");
    }

    private void setIsLive(TopicDetailInitBean initMessage) {
        Long startTime = Long.parseLong(initMessage.getLiveTopicView().getStartTime());
        Long currentTime = Long.parseLong(initMessage.getCurrentTimeMillis());
        long duration = initMessage.getLiveTopicView().getDuration();

        // Live means strictly after the start and strictly before start plus duration. For
        // example, start 1000, now 1200 and duration 500 give live, while now 1500 does not.
        if (currentTime - startTime > 0 && (currentTime - startTime) < duration) {
            mIsLiving = true;
        } else {
            mIsLiving = false;
        }
    }


    public void noAuthority() {
        // Opens the introduce screen with both share keys and closes this one.
        startActivity(NewIntroduceActivity.newIntent(mContext, mTopicId, mLShareKey, mShareKey));
        finish();
    }

    public void refreshFirst() {
        firstIn();
    }

    public void getMessageList(boolean isLoadMore) {
        // Loading more fetches newer messages after the last item's creation time. Refreshing
        // fetches older messages up to the first item's time minus 1, so the first item is not
        // returned again. With an empty list, the newest page is requested.
        if (mIsInit) {
            if (isLoadMore) {
                if (!mIsAfterHasMore) {
                    mIsAfterHasMore = false;
                    vRecyclerView.setHasMore(mIsAfterHasMore);
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            } else {
                if (!mIsBeforeHasMore) {
                    vRecyclerView.setRefreshing(false);
                    return;
                }
            }

            int size = mList.size();
            if (size == 0) {
                getMessageList("before", "", false);
            } else {
                // For example, a first item created at 5000 leads to a "before" request with 4999.
                if (isLoadMore) {
                    getMessageList("after", mList.get(size - 1).getCreateTime(), true);
                } else {
                    //取第一条消息之前的时间
                    getMessageList("before", (Long.valueOf(mList.get(0).getCreateTime()) - 1) + "", false);
                }
            }
        }
    }

    private void firstIn() {
        // Only one message request runs at a time. mIsLoading is cleared when the request succeeds
        // or fails, and any call made while it is set returns without loading.
        if (mIsLoading) {
            return;
        }

        mIsLoading = true;
        // Loads the newest page and appends it. After that no newer messages are assumed to exist
        // and older ones are, which keeps pushed socket messages flowing into the list.
        mMediaDetailPresenter.loadTopicMessages("", mLiveId, "before")
                .subscribe(new ResultSubscriber<NewTopicMessageListBean>() {
                    @Override
                    public void onSuccess(NewTopicMessageListBean newTopicMessageRow) {
                        mIsLoading = false;
                        addData(newTopicMessageRow.getLiveSpeakViews(), "after", false, false);
                        mIsBeforeHasMore = true;
                        mIsAfterHasMore = false;
                        vRecyclerView.setHasMore(mIsAfterHasMore);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        mIsLoading = false;
                        super.onFailure(e);
                    }
                });
    }

    private void getMessageList(final String direction, final String createTime, final boolean isFromTop) {
        getMessageList(direction, createTime, isFromTop, false, null);
    }

    /**
     * Routes all paging through one entry point. The callback runs on the UI thread only after
     * success, so a failed load never runs it.
     */
    private void getMessageList(final String direction, final String createTime, final boolean isFromTop, final boolean isIsZero, final Runnable callback) {
        if (mIsLoading) {
            return;
        }

        mIsLoading = true;
        Subscription subscription = mMediaDetailPresenter.fetchTopicMessages(createTime, mLiveId, direction)
                .subscribe(new ResultSubscriber<NewTopicMessageListBean>() {
                    @Override
                    public void onSuccess(final NewTopicMessageListBean newTopicMessageRow) {
                        mIsLoading = false;
                        addData(newTopicMessageRow.getLiveSpeakViews(), direction, isFromTop, isIsZero);

                        if (callback != null) {
                            MyApplication.runOnUIThread(callback);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        mIsLoading = false;
                        super.onFailure(e);
                    }
                });
        mMediaDetailPresenter.addSubscription(subscription);
    }

    private void inviteGuest(Context context) {
        // Ended topics and roles that RoleUtils does not allow to invite only show a toast.
        // Otherwise the member list screen opens.
        if (mIsInit || mTopicDetailInitBean == null || mTopicDetailInitBean.getLiveTopicView() == null) {
            String status = mTopicDetailInitBean.getLiveTopicView().getStatus();
            String tempRole = mTopicDetailInitBean.getLiveTopicView().getRoleEntity().getEntityRole();
            if ("ended".equals(status)) {
                ToastUtil.shortShow("直播已结束！");
            } else if (!RoleUtils.canInviteGuest(tempRole)) {
                ToastUtil.shortShow("无权限操作");
            } else {
                context.startActivity(TopicMemberListActivity.newIntent(context, mTopicId));
            }
        }
    }

    public void getSpeakLikeList(final List<NewTopicMessageModel> list) {
        if (list.size() == 0) {
            return;
        }
        // Messages without a server id are not sent in the likes request. The response then
        // updates the like count and liked flag of each matching message.
        List<String> speakIds = new ArrayList<>();
        for (NewTopicMessageModel model : list) {
            if (!TextUtils.isEmpty(model.getId())) {
                speakIds.add(model.getId());
            }
        }

        Subscription subscription = mTopicDetailApisImpl.getSpeakLikesList(speakIds).subscribe(new ResultSubscriber<SpeakLikesListModel>() {
            @Override
            public void onSuccess(SpeakLikesListModel model) {
                for (NewTopicMessageModel messageModel : list) {

                    for (SpeakLikesModel speakLikesModel : model.getSpeakLikes()) {
                        if (messageModel.getId().equals(speakLikesModel.getSpeakId())) {
                            messageModel.setLikesNum(speakLikesModel.getLikesNum());
                            messageModel.setLike("Y".equals(speakLikesModel.isLikes()));
                            break;
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        mMediaDetailPresenter.addSubscription(subscription);
    }

    /**
     * 添加 留言 请求到的数据 到 显示列表
     */
    public void addData(List<NewTopicMessageModel> dataList, String direction, boolean isFromTop, boolean isZero) {

        // Like counts are fetched for every page before the "start" item is dropped, so that
        // item's id is part of the request too.
        if (dataList != null) {
            getSpeakLikeList(dataList);
        }
        // num is counted before the "start" item is removed, so a page of exactly 20 that includes
        // it still marks more pages as available.
        int num = dataList == null ? 0 : dataList.size();

        // An empty page means that direction is exhausted, and the refresh spinner is stopped.
        if (dataList == null || num == 0) {
            if ("before".equals(direction)) {
                mIsBeforeHasMore = false;
            } else {
                mIsAfterHasMore = false;
            }
            vRecyclerView.setRefreshing(false);
            mAdapter.notifyDataSetChanged();
            return;
        }
        if ("start".equals(dataList.get(0).getType())) {
            dataList.remove(dataList.get(0));
        }
        // Older pages go in front of mList by appending the current items to the new page and
        // copying everything back. Newer pages are simply appended. A page of 20 or more means the
        // same direction may have more.
        if ("before".equals(direction)) {
            if (num >= PAGE_SIZE) {
                mIsBeforeHasMore = true;
            } else {
                mIsBeforeHasMore = false;
            }

            dataList.addAll(mList);
            mList.clear();
            mList.addAll(dataList);

        } else {
            if (num >= PAGE_SIZE) {
                mIsAfterHasMore = true;
            } else {
                mIsAfterHasMore = false;
            }
            mList.addAll(dataList);
        }
        handleDataTopTime();
        vRecyclerView.setHasMore(mIsAfterHasMore);
        mAdapter.notifyDataSetChanged();
        // For normal loads the list jumps near the end of the new page: num - 1 when num is over
        // 2, else num. isZero loads, used by scrollToTop, jump to the first item.
        if (!isFromTop && !isZero) {
            if (num > 2) {
                vRecyclerView.moveToPosition(num - 1);
            } else {
                vRecyclerView.moveToPosition(num);
            }

        }
        if (isZero) {
            vRecyclerView.moveToPosition(0);
        }
    }


    //回复
    private void reply(final NewTopicMessageModel messageModel, String replyId, String str, String recordId) {
        // The reply is shown before the request finishes. When the callback's result is null, the
        // id from getSendContentResultModel is stored on the local item.
        mList.add(messageModel);
        vRecyclerView.moveToPosition(mList.size() - 1);
        mAdapter.notifyDataSetChanged();
        mTopicDetailApisImpl.sendContent(replyId, str, "Y", "", mTopicId, "", "text", recordId, mLiveId, new ResultCallback() {
            @Override
            public void onCall(Result result) {
                if (result == null) {
                    BaseModel baseModel = mTopicDetailApisImpl.getSendContentResultModel();
                    messageModel.setId(baseModel.getId());
                }
            }
        });
    }

    /**
     * Decides which messages show a time header. Only audio, image and text items count. The first
     * one always shows, and a later one shows when more than one whole minute has passed since the
     * last shown header. For example, gaps of 90 s give 90000 / 60000 = 1, so no header, while 150
     * s gives 2, so a header shows.
     */
    public void handleDataTopTime() {
        List<NewTopicMessageModel> list = this.mList;
        if (list.size() > 0) {
            long oldTime = 0;
            for (int i = 0; i < list.size(); i++) {
                NewTopicMessageModel messageModel = list.get(i);
                if ("audio".equals(messageModel.getType())
                        || "image".equals(messageModel.getType())
                        || "text".equals(messageModel.getType())) {
                    if (oldTime > 0) {
                        if ((Long.valueOf(list.get(i).getCreateTime()) - oldTime) / 60000 > 1) {
                            list.get(i).setShowTopTime(true);
                            oldTime = Long.valueOf(list.get(i).getCreateTime());
                        } else {
                            list.get(i).setShowTopTime(false);
                        }
                    } else {
                        list.get(i).setShowTopTime(true);
                        oldTime = Long.valueOf(list.get(i).getCreateTime());
                    }
                }
            }
        }
    }

    private void pushChangeSpeaker(String status) {
    }

    public void changeSpeaker(final String topicId, final String status, String current) {

        mTopicDetailApisImpl.changeSpeaker(topicId, status, new ResultCallback() {
            @Override
            public void onCall(Result result) {

            }
        });


    }

    /**
     * 获取新的 TopicMessageModel
     *
     * @param type     本地图片地址
     * @param first    留言内容
     * @param cellType 消息类型
     * @return
     */
    public NewTopicMessageModel getNewTopicMessageModel(String type, String first,
                                                        String uniqueId, String cellType, int second, String fileId) {
        // The first parameter is stored as the local image path and the second as content. The
        // creation time is taken from the current clock, and the author fields come from the
        // signed-in account, so the item looks like the user's own message until the server
        // replaces its id.
        NewTopicMessageModel model = new NewTopicMessageModel();
        model.setTopicId(mTopicId);
        model.setLocalImagePath(type);
        model.setFileId(fileId);
        model.setContent(first);
        model.setCreateBy(AccountManager.getInstance().getAccountInfo().getUserId());
        model.setCreateTime("" + System.currentTimeMillis());
        model.setCreatorRole(mTopicRole);
        model.setIsReplay("N");
        model.setIsReply("N");
        model.setLiveId(mLiveId);
        model.setSecond(second);
        model.setPublishStatus("publish");
        model.setSpeakCreateByHeadImgUrl(AccountManager.getInstance().getAccountInfo().getUserHead());
        model.setCommentCreateByName(AccountManager.getInstance().getAccountInfo().getUserName());
        model.setSpeakCreateByName(AccountManager.getInstance().getAccountInfo().getUserName());
        model.setStartTime("");
        model.setTitle(mTitle);
        model.setUniqueId(uniqueId);
        model.setType(cellType);
        return model;
    }

    /**
     * Builds a minimal row with only the type, an id, the topic and the current time. It is used
     * for system rows such as "black_msg" and "end".
     */
    public NewTopicMessageModel getNewTopicMessageModel(String cellStart, String itemId) {
        NewTopicMessageModel model = new NewTopicMessageModel();
        model.setType(cellStart);
        model.setId(itemId);
        model.setTopicId(mTopicId);
        model.setCreateTime("" + System.currentTimeMillis());
        return model;
    }

    public void sendUploadModel(UploadModel model) {
        // A non-null model joins the failed list first, so new and failed items go out together.
        // Everything in that list then moves into the uploading list.
        if (model != null) {
            mFailedUploadModules.add(model);
        }

        List<UploadModel> fileList = new ArrayList<>();
        fileList.addAll(mFailedUploadModules);
        UploadHelper.getInstance().upload(fileList);
        mUploadingModules.addAll(mFailedUploadModules);
        mFailedUploadModules.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_media_detail;
    }

    @Override
    protected void onDestroy() {
        if (mediaView != null) {
            mediaView.destroy();
        }
        if (mTopBarView != null) {
            mTopBarView.destroy();
        }
        if (vBottomView != null) {
            vBottomView.destroy();
        }
        if (vChatBottomView != null) {
            vChatBottomView.destroy();
        }
        // The adapter's countdown timer is cancelled and cleared here, and queued handler tasks
        // are dropped so no callback touches views after destroy.
        if (mAdapter.mCountDownTimer != null) {
            mAdapter.mCountDownTimer.cancel();
            mAdapter.mCountDownTimer = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        audioDownloadPlayHelper.releaseTimer();
        UploadHelper.getInstance().unBindService(this, mTopicId);
        EventBus.getDefault().unregister(this);
        // Clearing the subscriptions cancels the requests still running, including the periodic
        // socket join.
        mMediaDetailPresenter.clearSubscriptions();
        super.onDestroy();
    }

    private String getFileSuffix(String file) {
        // Returns the text from the last dot to the end, in lower case, or null when the path is
        // empty or has no dot. For example, "/a/b.M4A" gives ".m4a".
        return !TextUtils.isEmpty(file) && file.lastIndexOf(".") >= 0 ? file.substring(file.lastIndexOf("."), file.length()).toLowerCase() : null;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJustTeacherEvent(NameHolder sortHolder) {
        // A new sort mode throws away the loaded list and loads the newest page again through
        // firstIn.
        mMediaDetailPresenter.setSortType(sortHolder.getName());
        mList.clear();
        mAdapter.notifyDataSetChanged();
        refreshFirst();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(String action) {
        // "update_role" is received but changes nothing. A login reloads the list, and the three
        // payment results only hide the loading dialog opened by payForReward.
        if ("update_role".equals(action)) {

        } else if ("login_success".equals(action)) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
            refreshFirst();

        } else if ("command_pay_by_wx".equals(action)) {
            hideLoadingDialog();
        } else if ("cancel_pay".equals(action)) {
            hideLoadingDialog();
        } else if ("pay_fail".equals(action)) {
            hideLoadingDialog();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketReceiveEvent(IndexedText object) {
        try {
            if (mGson == null) {
                mGson = new Gson();
            }
            String json = object.getText();
            // The JSON is parsed twice: first with a general data type to read the topic id and
            // message type, then again with the type that message needs. Messages for other topics
            // are ignored, and those with an empty topic id are accepted.
            SocketMessageModel<TopicSocketIdModel> socketMessage = mGson.fromJson(json, new TypeToken<SocketMessageModel<TopicSocketIdModel>>() {
            }.getType());
            if (socketMessage != null) {
                TopicSocketIdModel data = socketMessage.getData();
                if (data != null && (TextUtils.isEmpty(data.getTopicId()) || mTopicId.equals(data.getTopicId()))) {
                    String msgType = socketMessage.getMsgType();
                    switch (msgType) {
                        case "PUSH_MSG":
                            SocketMessageModel<TopicSocketPeopleModel> member = mGson.fromJson(json, new TypeToken<SocketMessageModel<TopicSocketPeopleModel>>() {
                            }.getType());
                            pushChangeMember(member.getData());
                            break;
                        case "SPEAK":
                            SocketMessageModel<NewTopicMessageModel> newTopicMessageRow = mGson.fromJson(json, new TypeToken<SocketMessageModel<NewTopicMessageModel>>() {
                            }.getType());
                            pushNewMessage(newTopicMessageRow.getData());
                            break;
                        case "STATE":
                            // A STATE message ends the periodic socket join started in
                            // respondClient.
                            stopRespondClientRunnable();
                            break;
                        case "TOPIC_STATUS":
                            SocketMessageModel<SocketBannedModel> banned = mGson.fromJson(json, new TypeToken<SocketMessageModel<SocketBannedModel>>() {
                            }.getType());
                            // Only the ban flag changes here. The next send attempt from the chat
                            // bar checks it.
                            mIsBanned = "Y".equals(banned.getData().getIsBanned());
                            break;
                        case "DELETE_SPEAK":
                            SocketMessageModel<TopicSocketMessageModel> del = mGson.fromJson(json, new TypeToken<SocketMessageModel<TopicSocketMessageModel>>() {
                            }.getType());
                            pushRecallMessage(del.getData());
                            break;
                        case "LIVE_END":
                            SocketMessageModel<TopicSocketMessageModel> end = mGson.fromJson(json, new TypeToken<SocketMessageModel<TopicSocketMessageModel>>() {
                            }.getType());
                            pushEndMessage(end.getData());
                            break;
                        case "INVITE_MODIFY":
                            SocketMessageModel<ChangeStatus> role = mGson.fromJson(json, new TypeToken<SocketMessageModel<ChangeStatus>>() {
                            }.getType());
                            pushChangeRole(role.getData());
                            break;
                        case "CHANGE_SPEAKER":
                            SocketMessageModel<ChangeSpeakerModel> changeSpeakerModel = mGson.fromJson(json, new TypeToken<SocketMessageModel<ChangeSpeakerModel>>() {
                            }.getType());
                            if (changeSpeakerModel != null && changeSpeakerModel.getData() != null) {
                                pushChangeSpeaker(changeSpeakerModel.getData().getStatus());
                            }
                            break;
                        case "INVITE_ADD":
                            SocketMessageModel<InviteAddModel> inviteModel = mGson.fromJson(json, new TypeToken<SocketMessageModel<InviteAddModel>>() {
                            }.getType());
                            InviteAddModel inviteAddModel = inviteModel.getData();
                            pushInviteAddModel(inviteAddModel);
                            break;
                        case "SPEAK_LIKES":
                            SocketMessageModel<LikesModel> likes = mGson.fromJson(json, new TypeToken<SocketMessageModel<LikesModel>>() {
                            }.getType());
                            LikesModel liveModel = likes.getData();
                            pushLikeMessage(liveModel);
                            break;
                        // These types, and any unknown type, are ignored. Any parsing or handling
                        // exception is printed and sent through Utils.sendReport instead of
                        // crashing the screen.
                        case "COMMENT":
                        case "RELOAD_TOPIC":
                        case "DELETE_COMMENT":
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.sendReport(e);
        }


    }

    private void pushInviteAddModel(InviteAddModel inviteAddModel) {
        NewTopicMessageModel newModel = getNewTopicMessageModel("black_msg", "");
        // Adds a system row naming the guest who joined and scrolls to it.
        String showContent = "嘉宾 " + inviteAddModel.getUserName() + " 加入了直播";
        newModel.setContent(showContent);
        mList.add(newModel);
        vRecyclerView.moveToPosition(mList.size() - 1);
        mAdapter.notifyDataSetChanged();
    }

    private void pushRecallMessage(TopicSocketMessageModel message) {

        NewTopicMessageModel model = null;
        for (NewTopicMessageModel messageModel : mList) {
            // The recalled message is matched by server id. If that same message is playing, its
            // playback is stopped as well.
            if (messageModel.getId() != null && messageModel.getId().equals(message.getSpeakId())) {
                model = messageModel;
                break;
            }
        }
        if (model != null) {
            mList.remove(model);
            mAdapter.notifyDataSetChanged();
        }
        NewTopicMessageModel playingModel = audioDownloadPlayHelper.getPlayingModel();
        if (playingModel != null && playingModel.getId().equals(message.getSpeakId())) {
            audioDownloadPlayHelper.stopPlaying(playingModel);
        }
    }

    private void respondClient() {
        // Joins the topic socket right away and then every 10 seconds. When the tick value reaches
        // 5 (the sixth join, about 50 seconds in) the subscription ends itself. A STATE message
        // can end it earlier.
        respondSub = Observable.interval(0, 10L, TimeUnit.SECONDS)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        mMediaDetailPresenter.joinTopicSocket(mTopicId);
                        return aLong;
                    }
                })
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (aLong == 5L) {
                            stopRespondClientRunnable();
                        }
                    }
                });
        mMediaDetailPresenter.addSubscription(respondSub);
    }

    private void stopRespondClientRunnable() {
        if (respondSub != null) {
            respondSub.unsubscribe();
        }
    }

    private void pushChangeMember(TopicSocketPeopleModel message) {
        // Updates the header count only when the pushed value is not empty.
        if (message != null && !TextUtils.isEmpty(message.getOnLineNum())) {
            changeOnLineNum(message.getOnLineNum());
        }
    }

    private void pushEndMessage(TopicSocketMessageModel message) {
        // Hides both bottom bars and adds an "end" row that carries the pushed speak id.
        dealBottomControlViewShow(false);
        dealBottomChatViewShow(false);
        NewTopicMessageModel model = getNewTopicMessageModel("end", message.getSpeakId());
        mList.add(model);
        vRecyclerView.moveToPosition(mList.size() - 1);
        mAdapter.notifyDataSetChanged();
    }

    private void pushLikeMessage(LikesModel liveModel) {
        // Updates the like count of the first item whose id matches the pushed speak id and
        // redraws only that row.
        for (int i = 0; i < mList.size(); i++) {
            if (liveModel.getSpeakId().equals(mList.get(i).getId())) {
                mList.get(i).setLikesNum(liveModel.getLikesNum());
                mAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * 推送来的新消息
     */
    public void pushNewMessage(NewTopicMessageModel model) {

        // A pushed message is added only when the list ends at the newest message. While newer
        // pages are still unloaded it is dropped, and paging fetches it later.
        if (!mIsAfterHasMore) {
            putToList(model);
        }
    }

    private void putToList(NewTopicMessageModel messageModel) {
        if (messageModel != null) {
            for (NewTopicMessageModel newTopicMessageModel : mList) {
                // A message whose unique id is already in mList is ignored, so the same item is
                // never shown twice.
                if (!TextUtils.isEmpty(messageModel.getUniqueId()) && messageModel.getUniqueId().equals(newTopicMessageModel.getUniqueId())) {

                    return;
                }
            }

            // In the only-teacher mode, pushed messages are kept only when their creator role may
            // speak. The list still scrolls to the end either way.
            if ("Y".equals(SharedPreferenceUtil.getInstance(this).getString("onlyTeacher_" + mTopicId, "N"))) {
                if (!TextUtils.isEmpty(messageModel.getCreatorRole())
                        && RoleUtils.isCanSpeakInTopic(messageModel.getCreatorRole())) {
                    mList.add(messageModel);
                }
            } else {
                mList.add(messageModel);
            }

            vRecyclerView.moveToPosition(mList.size() - 1);
            if ("redpacket".equals(messageModel.getType())) {
                // Red packet amounts arrive in hundredths and are divided by 100 for display. For
                // example, "250" shows as 2.5.
                double price = Double.parseDouble(messageModel.getRewardMoney());
                price = price / 100;
                vRedPackage.setContent(messageModel.getSpeakCreateByName(), price + "", messageModel.getSpeakCreateByHeadImgUrl(), messageModel.getContent());
            }
        }
    }


    /**
     * 身份变更
     */
    private void pushChangeRole(ChangeStatus message) {
        if (message != null) {
            // For the current user, a role change also updates the topic title and mTopicRole.
            // Removal clears the role, stops a running recording through recordError, and switches
            // to the chat bar, while a grant switches to the control bar.
            if (AccountManager.getInstance().getAccountInfo().getUserId().equals(message.getUserId())) {
                mTopicDetailInitBean.getLiveTopicView().setTitle(message.getTitle());
                mTopicRole = message.getRole();
            }
            String userName = message.getUserName();
            if (AccountManager.getInstance().getAccountInfo().getUserId().equals(message.getUserId())) {
                userName = "您";
            } else {
                // Other users' names are cut to five characters. For example, "Alexander" becomes
                // "Alexa".
                if (!TextUtils.isEmpty(userName) && userName.length() > 5) {
                    userName = userName.substring(0, 5);
                }
            }
            String msg = "";
            if ("delete".equals(message.getStatus())) {
                if (AccountManager.getInstance().getAccountInfo().getUserId().equals(message.getUserId())) {
                    mTopicRole = "";
                }
                msg = userName + "已被移除" + message.getTitle() + "身份";

                if (audioDownloadPlayHelper.getAudioManager().isRecording()) {
                    vBottomView.recordError();
                }
                if (AccountManager.getInstance().getAccountInfo().getUserId().equals(message.getUserId())) {
                    dealBottomControlViewShow(false);
                    dealBottomChatViewShow(true);
                }

            } else {
                msg = userName + "已被设置成" + message.getTitle();
                if (AccountManager.getInstance().getAccountInfo().getUserId().equals(message.getUserId())) {
                    dealBottomControlViewShow(true);
                    dealBottomChatViewShow(false);
                }
            }

            NewTopicMessageModel model = getNewTopicMessageModel("black_msg", "");
            model.setContent(msg);
            mList.add(model);
            // Every message by the affected user gets the new title, so labels match across the
            // list.
            for (NewTopicMessageModel messageModel : mList) {
                if (messageModel.getCreateBy() != null && messageModel.getCreateBy().equals(message.getUserId())) {
                    messageModel.setTitle(message.getTitle());
                }
            }
            vRecyclerView.moveToPosition(mList.size() - 1);

            mAdapter.notifyDataSetChanged();
        }
    }

    private void dealBottomControlViewShow(boolean isShow) {
        vBottomView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void dealBottomChatViewShow(boolean isShow) {
        vChatBottomView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showRecallDialog(final NewTopicMessageModel topicMessageModel) {
        final String id = topicMessageModel.getId();
        final String unicodeId = topicMessageModel.getUniqueId();
        CommonAffirmDialog.Builder(4)
                .setContent(getResources().getString(R.string.studio_detail_recall_title))
                .setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                    @Override
                    public void onOkClick() {
                        // When the unique id equals the server id, only the loading dialog is
                        // hidden. In every other case, including an empty unique id, the recall
                        // goes ahead.
                        if (!TextUtils.isEmpty(unicodeId)) {
                            if (!unicodeId.equals(id)) {
                                recallModel(topicMessageModel);
                            } else {
                                hideLoadingDialog();
                            }
                        } else {
                            recallModel(topicMessageModel);
                        }
                    }

                    @Override
                    public void onCancelClick() {
                    }
                }).show(getSupportFragmentManager(), "");
    }

    public void recallModel(final NewTopicMessageModel topicMessageModel) {
        NewTopicMessageModel playModel = audioDownloadPlayHelper.getPlayingModel();
        // Playback is stopped only when the playing item is this same object instance.
        if (playModel == topicMessageModel) {
            audioDownloadPlayHelper.stopPlaying(playModel);
        }
        if (!NetWorkUtil.isNetworkConnected()) {
            ToastUtil.shortShow("请检查网络！");
            return;
        }
        // Items still uploading or failed are removed locally with no server call.
        if (recallUploadingModel(topicMessageModel)) {
            return;
        }

        // Only items with a server id are recalled through the API. The row is removed only after
        // the server agrees.
        if (!TextUtils.isEmpty(topicMessageModel.getId())) {
            showLoadingDialog(ResourceHelper.getString(R.string.reback_hint));
            Subscription subscription = mTopicDetailApisImpl.recallTopicMessage(mTopicId, topicMessageModel.getId(), mLiveId).subscribe(new ResultSubscriber<Object>() {
                @Override
                public void onSuccess(Object o) {
                    mList.remove(topicMessageModel);
                    mAdapter.notifyDataSetChanged();
                    hideLoadingDialog();
                }

                @Override
                public void onFailure(Throwable e) {
                    if (e instanceof ApiException) {
                        ToastUtil.shortShow("撤回失败");
                    }
                    hideLoadingDialog();
                }
            });
            mMediaDetailPresenter.addSubscription(subscription);
        }
    }

    /**
     * Looks for the item in the uploading list, and if not found there, in the failed list. When
     * found, it stops the upload and deletes the database row if a database id was stored, then
     * drops the row. A true result tells recallModel that the item was handled here.
     */
    private boolean recallUploadingModel(NewTopicMessageModel topicMessageModel) {
        boolean isDel = false;

        int index = -1;
        for (Iterator<UploadModel> it = mUploadingModules.iterator(); it.hasNext(); ) {
            UploadModel uploadModel = it.next();
            if (!TextUtils.isEmpty(uploadModel.getUniqueId())) {
                if (uploadModel.getUniqueId().equals(topicMessageModel.getUniqueId())) {
                    isDel = true;
                    index = 1;
                    it.remove();
                    break;
                }
            }
        }
        if (index < 1) {
            for (Iterator<UploadModel> it = mFailedUploadModules.iterator(); it.hasNext(); ) {
                UploadModel uploadModel = it.next();
                if (!TextUtils.isEmpty(uploadModel.getUniqueId())) {
                    if (uploadModel.getUniqueId().equals(topicMessageModel.getUniqueId())) {
                        isDel = true;
                        index = 1;
                        it.remove();
                    }
                }
            }
        }
        if (index >= 0) {
            int dbId = topicMessageModel.getDbId();
            if (dbId != 0) {
                UploadHelper.getInstance().stopUpload(dbId);
                UploadFileDao.getInstance().deleteById(String.valueOf(dbId));
            }
            mList.remove(topicMessageModel);
            mAdapter.notifyDataSetChanged();
            ToastUtil.shortShow("撤回成功");
        }
        return isDel;
    }


    public void dealRaise(final NewTopicMessageModel messageModel) {
        // On success, the item is marked liked and its count set from the response. indexOf
        // returns -1 if the item has left mList in the meantime.
        Subscription subscription = mTopicDetailApisImpl.topicSpeakLikes(messageModel.getTopicId(), messageModel.getId())
                .subscribe(new ResultSubscriber<LikesModel>() {
                    @Override
                    public void onSuccess(LikesModel likesModel) {
                        messageModel.setLike(true);
                        messageModel.setLikesNum(likesModel.getLikesNum());
                        int pos = mList.indexOf(messageModel);
                        mAdapter.notifyItemChanged(pos);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ToastUtil.shortShow("点赞失败");

                    }
                });
        mMediaDetailPresenter.addSubscription(subscription);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // On each touch-down, the input bar hides when the touch is above it, no recording is
            // running and the bar allows hiding.
            if (isShouldHideKeyboard(v, ev, vBottomView)) {
                if (!audioDownloadPlayHelper.getAudioManager().isRecording() && vBottomView.isCanHide()) {
                    vBottomView.hide();
                }

            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only the vertical position counts: it returns true when the touch is at or above the bottom
     * bar's top edge. For example, a bar top at 1500 and a touch at 1200 give true. A null focus
     * view gives false.
     */
    public boolean isShouldHideKeyboard(View v, MotionEvent event, View vBottomView) {
        if (v != null) {
            int[] leftTop = {0, 0};
            int[] leftTop2 = {0, 0};
            //获取输入框当前的location位置
            vBottomView.getLocationInWindow(leftTop2);
            v.getLocationInWindow(leftTop);
            int top = leftTop2[1];
            int left = leftTop[0];
            int bottom = leftTop[1] + v.getHeight();
            int right = left + v.getWidth();
            if (!(event.getY() > top)) {
                //点击位置在底部栏上方
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onFullScreenChanged(boolean isChanged) {

        // Portrait video is detected from the first child of the video view being taller than
        // wide. Portrait video fills the screen height without rotating, while wide video takes
        // the display height and forces landscape.
        ViewGroup vg = (ViewGroup) mediaView.findViewById(R.id.qlvideoview);
        boolean isPortrait = false;// 是不是竖播
        if (vg != null) {
            View view = vg.getChildAt(0);
            isPortrait = view.getHeight() > view.getWidth();
        }

        if (isChanged) {

            if (isPortrait) {
                mediaView.getLayoutParams().height = ScreenUtils.getScreenHeight(this);
            } else {
                mediaView.getLayoutParams().height = DensityUtil.displayHeight;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            mTopBarView.setVisibility(View.GONE);
            showDecorView(false);

            rlBottom.setVisibility(View.GONE);
        } else {
            // Leaving full screen restores the 16:9 height, the toolbar, the system bars, portrait
            // orientation and the bottom area.
            mediaView.getLayoutParams().height = DensityUtil.displayWidth * 9 / 16;
            mTopBarView.setVisibility(View.VISIBLE);
            showDecorView(true);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            rlBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mediaView.getMediaType() == 10 && mediaView.isFullScreen() && keyCode == KeyEvent.KEYCODE_BACK) {
            mediaView.toggleFullScreen();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showDecorView(boolean isShow) {
        // Sets the fullscreen flag to hide the status bar and clears it to show the bar again.
        int uiFlags = View.SYSTEM_UI_FLAG_VISIBLE;
        if (!isShow) {
            uiFlags = View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiFlags);

    }


    private void showSharePopupWindow() {
        // The share helper is created once. Sharing does nothing until the detail has loaded,
        // because newShareTopicInfo returns null before then.
        if (mShareTopicHelper == null) {
            mShareTopicHelper = new ShareTopicHelper(this);
        }
        ShareTopicInfo shareTopicInfo = newShareTopicInfo();
        if (shareTopicInfo != null) {
            mShareTopicHelper.setShareTopicInfo(shareTopicInfo);
            mShareTopicHelper.showSharePopupWindow();
        }
    }

    private ShareTopicInfo newShareTopicInfo() {
        // Copies the topic fields needed for sharing from the loaded detail. It returns null when
        // nothing has loaded yet.
        if (mTopicDetailInitBean == null) return null;
        ShareTopicInfo shareTopicInfo = new ShareTopicInfo();
        shareTopicInfo.setTopicId(mTopicId);
        shareTopicInfo.setImageUrl(mTopicDetailInitBean.getLiveTopicView().getBackgroundUrl());
        shareTopicInfo.setTopicName(mTopicDetailInitBean.getLiveTopicView().getTopic());
        shareTopicInfo.setTopicType(mTopicDetailInitBean.getLiveTopicView().getType());
        shareTopicInfo.setTopicStatus(mTopicDetailInitBean.getLiveTopicView().getStatus());
        shareTopicInfo.setIsAutoShareOpen(mTopicDetailInitBean.getLiveTopicView().getIsAutoShareOpen());
        shareTopicInfo.setMoney(mTopicDetailInitBean.getLiveTopicView().getMoney());
        shareTopicInfo.setStartTime(mTopicDetailInitBean.getLiveTopicView().getStartTime());
        shareTopicInfo.setShareUrl(mTopicDetailInitBean.getLiveTopicView().getShareUrl());
        shareTopicInfo.setSharePercent(mTopicDetailInitBean.getLiveTopicView().getSharePercent());
        return shareTopicInfo;
    }

    private void addCollection() {
        Subscription subscription = mTopicDetailApisImpl.addCollection(mTopicId).subscribe(new ResultSubscriber<StateModel>() {
            @Override
            public void onSuccess(StateModel stateModel) {
                mIsCollected = true;
                ToastUtil.shortShow("已添加到我的收藏");
                // Runs only from the settings popup's collection callback, so
                // mDetailSettingPopupWindow already exists when this updates it.
                mDetailSettingPopupWindow.setCollection(mIsCollected);
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }
        });
        mMediaDetailPresenter.addSubscription(subscription);
    }

    private void removeCollection() {
        Subscription subscription = mTopicDetailApisImpl.removeCollection(mTopicId).subscribe(new ResultSubscriber<StateModel>() {
            @Override
            public void onSuccess(StateModel stateModel) {
                mIsCollected = false;
                ToastUtil.shortShow("已取消收藏");
                mDetailSettingPopupWindow.setCollection(mIsCollected);
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }
        });
        mMediaDetailPresenter.addSubscription(subscription);
    }

    public void scrollToTop() {
        // When no older messages exist, the list already starts at the first message. Otherwise
        // the list is cleared and reloaded from the start in the "after" direction, with isZero
        // making it jump to position 0.
        if (!mIsBeforeHasMore) {
            vRecyclerView.moveToPosition(0);
        } else {
            audioDownloadPlayHelper.stopCurrent();
            mList.clear();
            mAdapter.notifyDataSetChanged();
            mIsBeforeHasMore = false;
            mIsAfterHasMore = true;
            vRecyclerView.setHasMore(mIsAfterHasMore);
            getMessageList("after", "", false, true, null);
        }
    }

    public void scrollToBottom(final Runnable runnable) {
        // When the list already ends at the newest message, the runnable runs at once. Otherwise
        // playback stops, the list is cleared and the newest page loads, and the runnable runs
        // only if that load succeeds.
        if (!mIsAfterHasMore) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            audioDownloadPlayHelper.stopCurrent();
            mList.clear();
            mAdapter.notifyDataSetChanged();
            mIsBeforeHasMore = true;
            mIsAfterHasMore = false;
            getMessageList("before", "", false, false, runnable);
        }
    }

    private DetailSettingPopupWindow newTopicSetting() {
        // The popup captures mIsCollected and mIsTopicEnd when it is built. Later collection
        // changes reach it through setCollection.
        return new DetailSettingPopupWindow(this, mTopicId, mIsCollected, new DetailSettingPopupWindow.OnTopicControlListener() {
            @Override
            public void gotoTop() {
                scrollToTop();
            }

            @Override
            public void gotoBottom() {
                scrollToBottom(new Runnable() {
                    @Override
                    public void run() {
                        vRecyclerView.moveToPosition(mList.size() - 1);
                    }
                });
            }

            @Override
            public void collection() {
                if (mIsCollected) {

                    removeCollection();
                } else {
                    addCollection();
                }
            }

            @Override
            public void onDownload() {
                onDownloadClick();
            }

            @Override
            public void onPacketControl(boolean isOpen) {
                mAdapter.notifyDataSetChanged();
            }
        }, mIsTopicEnd, true);
    }

    @BehaviorTrace(value = "xq_download")
    private void onDownloadClick() {
        // State 3 and state 2 only show a toast. Otherwise, when startTopicDownload returns true,
        // nothing more happens here. When it returns false, the topic's audio list is fetched,
        // page 1 with up to 1000 entries, and handed to the subscriber.
        if (mDownloadType == 3) {
            ToastUtil.shortShow("已完成下载");
        } else if (mDownloadType == 2) {
            ToastUtil.shortShow("已加入下载队列");
        } else {
            DownloadPresenter downloadPresenter = new DownloadPresenter();
            if (downloadPresenter.startTopicDownload(mTopicId, this)) {
                return;
            }
            Subscription subscription = downloadPresenter.loadTopicAudios(mTopicId, "audio", "0", new PageParams(1, 1000), "after", doOnSubscribe, doOnTerminate)
                    .compose(NewBasePresenter.asyAndMainResponseTransformer())
                    .subscribe(new MediaDetailActivity$54(this));
            mMediaDetailPresenter.addSubscription(subscription);
        }
    }

}
