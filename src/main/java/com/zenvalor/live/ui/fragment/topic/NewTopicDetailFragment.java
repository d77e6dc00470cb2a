/*
 * Fragment for one live topic: it loads the topic detail through NewTopicDetailPresenter and shows
 * the message stream in a RecyclerView. From it the user can play voice messages, record or pick
 * audio, send text, images and video, recall messages, comment, share and download. The message
 * list and its adapter come from the presenter. The fragment also hands the presenter two
 * upload-state lists, mUploadingModules and mFailedUploadModules, which the upload callback, the
 * adapter callback and recall all read and edit. Socket pushes arrive through the LiveTopicView
 * methods and become list entries via mPresenter.sendMessage; playback events from
 * MinimalModeManager arrive through IPlayback.Callback. Setup runs in initEventAndData,
 * showTopicInitData fills the UI once the detail arrives, and onDestroyView and onDestroy release
 * listeners, the recorder, uploads and a Realm instance.
 */
package com.zenvalor.live.ui.fragment.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import rx.Subscription;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.aop.annotation.NeedsPermission;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.BaseFragment;
import com.zenvalor.live.base.NewBasePresenter;
import com.zenvalor.live.component.ACache;
import com.zenvalor.live.component.audio.AudioManager;
import com.zenvalor.live.component.audio.QLAudio;
import com.zenvalor.live.component.audio.minimal.AudioPlayer;
import com.zenvalor.live.component.audio.minimal.IPlayback;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.audio.minimal.Song;
import com.zenvalor.live.component.dialog.CommonAffirmDialog;
import com.zenvalor.live.database.UploadFileDao;
import com.zenvalor.live.database.UploadModel;
import com.zenvalor.live.manager.DownloadVoiceManager;
import com.zenvalor.live.manager.OrderManager;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.share.ShareTopicHelper;
import com.zenvalor.live.manager.share.ShareTopicInfo;
import com.zenvalor.live.manager.upload.IUploadCallBack;
import com.zenvalor.live.manager.upload.UploadHelper;
import com.zenvalor.live.model.ChangeSpeakerModel;
import com.zenvalor.live.model.RoleEntityModel;
import com.zenvalor.live.model.event.DownloadTopicState;
import com.zenvalor.live.model.live.LiveFeedTypeModel;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;
import com.zenvalor.live.model.realmmodel.DownloadVoiceRealmModel;
import com.zenvalor.live.model.realmmodel.TopicListRealmModel;
import com.zenvalor.live.model.realmmodel.TopicPlayRealmModel;
import com.zenvalor.live.model.socket.TopicSocketMessageModel;
import com.zenvalor.live.model.topiclist.ChangeStatus;
import com.zenvalor.live.model.topiclist.InviteAddModel;
import com.zenvalor.live.model.topiclist.LikesModel;
import com.zenvalor.live.model.topiclist.NewTopicMessageModel;
import com.zenvalor.live.model.topiclist.PPTDataModel;
import com.zenvalor.live.model.topiclist.RecallMessageModel;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.model.topiclist.TopicUserInfoBean;
import com.zenvalor.live.model.topiclist.comment.CommentViewBean;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.params.PageParams;
import com.zenvalor.live.presenter.DownloadPresenter;
import com.zenvalor.live.presenter.MinimalModePresenter;
import com.zenvalor.live.presenter.NewTopicDetailPresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.presenter.view.LiveTopicView;
import com.zenvalor.live.ui.activity.image.ImagePagerActivity;
import com.zenvalor.live.ui.activity.live.LiveHomeActivity;
import com.zenvalor.live.ui.activity.topic.MediaDetailActivity;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.ui.activity.topic.TopicDetailVideoActivity;
import com.zenvalor.live.ui.activity.topic.introduce.NewIntroduceActivity;
import com.zenvalor.live.ui.activity.topic.introduce.helper.PushHelper;
import com.zenvalor.live.ui.activity.topic.ppt.PPTView;
import com.zenvalor.live.ui.adapter.play.TopicPlayListAdapter;
import com.zenvalor.live.ui.adapter.topic.ITopicDetailAdapterCallBack;
import com.zenvalor.live.ui.adapter.topic.NewTopicDetailAdapter;
import com.zenvalor.live.ui.window.DetailSettingPopupWindow;
import com.zenvalor.live.util.AnimUtil;
import com.zenvalor.live.util.DensityUtil;
import com.zenvalor.live.util.FileUtils;
import com.zenvalor.live.util.MatchUtil;
import com.zenvalor.live.util.NetWorkUtil;
import com.zenvalor.live.util.RealFilePathUtil;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.UniqueUtils;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.util.ViewControlUtil;
import com.zenvalor.live.widget.CircleImageView;
import com.zenvalor.live.widget.CommonTrianglePopupWindow;
import com.zenvalor.live.widget.HomeworkListDialog;
import com.zenvalor.live.widget.NewTopicCommentPopupWindow;
import com.zenvalor.live.widget.NoEventRecyclerView;
import com.zenvalor.live.widget.PlayListPopupWindow;
import com.zenvalor.live.widget.RedPackageView;
import com.zenvalor.live.widget.RewardPopupWindow;
import com.zenvalor.live.widget.TopicDetailBottomView;
import com.zenvalor.live.widget.TopicDetailChatBottomView;
import com.zenvalor.live.widget.TopicDetailRecordView;
import com.zenvalor.live.widget.UserInfoDialog;
import com.zenvalor.live.widget.WrapContentLinearLayoutManager;
import com.zenvalor.live.widget.decoration.FadeItemAnimator;
import com.zenvalor.live.widget.recyclerView.OnMoreListener;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;
import com.zenvalor.live.widget.recyclerView.swipe.SwipeDismissRecyclerViewTouchListener;

import io.realm.RealmResults;
import io.realm.RealmQuery;
import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewTopicDetailFragment
        extends BaseFragment<LiveTopicView, NewTopicDetailPresenter>
        implements View.OnClickListener, View.OnLayoutChangeListener,
        OnRefreshListener, IPlayback.Callback, LiveTopicView, OnMoreListener {

    /**
     * Created on the first title edit of one of your own messages, then reused with new data each
     * time.
     */
    private UserInfoDialog mUserInfoDialog;

    /**
     * Download state handed to the settings popup. It is -1 until showTopicInitData runs either
     * initDownloadStatus or setDownloadStatus(0). onDownloadClick treats 3 as finished and 2 as
     * queued, and initDownloadStatus and startNewTopic write 1, 2 or 3.
     */
    private int mDownloadType = -1;

    private CommonTrianglePopupWindow mCommonTrianglePopupWindow;

    /**
     * Course-list popup, built once by initPlayListPopupWindow. It stays null for topics without a
     * channel id, so the list button then does nothing.
     */
    PlayListPopupWindow mPlayListPopupWindow;
    private TopicPlayListAdapter mTopicPlayListAdapter;
    /**
     * Created on demand in setCoursesList, only for topics that have a channel id.
     */
    MinimalModePresenter mMinimalModePresenter;
    OrderManager orderManager;
    @BindView(R.id.dvLiveImage)
    CircleImageView dvLiveImage;
    @BindView(R.id.tvLiveName)
    TextView tvLiveName;
    @BindView(R.id.tvLiveFocus)
    TextView tvLiveFocus;
    @BindView(R.id.layoutLiveInfo)
    View layoutLiveInfo;
    @BindView(R.id.tvLiveNum)
    TextView tvLiveNum;
    @BindView(R.id.layoutLiveCountDown)
    View layoutLiveCountDown;
    @BindView(R.id.tvCountDownText)
    TextView tvCountDownText;
    @BindView(R.id.ll_net_area)
    View ll_net_area;
    @BindView(R.id.recyclerView)
    SuperRecyclerView mRecyclerView;
    @BindView(R.id.btn_back)
    View btn_back;
    @BindView(R.id.btn_right)
    ImageButton ibShare;
    @BindView(R.id.toolbar_title)
    TextView mToolBarTitleView;
    @BindView(R.id.btn_share)
    ImageButton mToolBarOperationView;

    @BindView(R.id.ll_back_position_area)
    LinearLayout mBackPositionArea;
    @BindView(R.id.iv_position_mark)
    ImageView mPositionMark;
    @BindView(R.id.tvDetailPlayPosition)
    TextView tvDetailPlayPosition;
    @BindView(R.id.ivSimple)
    View ivSimple;
    @BindView(R.id.ivList)
    View ivList;
    @BindView(R.id.ivSpeed)
    ImageView ivSpeed;
    @BindView(R.id.ivDiscuss)
    View tvDiscuss;
    @BindView(R.id.layout_bottom)
    View layout_bottom;
    @BindView(R.id.llFloatIconView)
    View llFloatIconView;
    @BindView(R.id.root_layout)
     View vRootVie;
    @BindView(R.id.tv_do_homework)
    TextView tv_do_homework;
 /**
  * Last translate animation started on the homework button; it is replaced on each drag start and
  * each return to idle.
  */
 private    Animation animation;
    @BindView(R.id.commentView)
    NoEventRecyclerView mCommentRecyclerView;
    @BindView(R.id.vBottomView)
    TopicDetailBottomView mBottomView;
    private DetailSettingPopupWindow mDetailSettingPopupWindow;

    private NewTopicCommentPopupWindow mTopicCommentPopupWindow;

    @BindView(R.id.vGuide)
    View vGuide;

    /**
     * PPT
     */
    @BindView(R.id.ppt)
    PPTView mPPT;
    /**
     * Path of the last finished recording. The stop callback in onRecordFinish sets it; it is
     * reset to "" on record start, cancel and stop error; onRecordSend reads it.
     */
    private String mRecordAudioFile;

    /**
     * Viewer's role in this topic, taken from the detail data; onChangeRolePush overwrites it with
     * "visitor" or "". A blank role makes isShowReCall return false and sends tryGetMessageList
     * down its last branch.
     */
    private String mTopicRole;
    public static final String NORMAL = "normal";
    /**
     * The same list object the presenter returns from getMessages, so additions and removals made
     * here and in the presenter are both seen by the adapter.
     */
    private List<NewTopicMessageModel> mList;
    String mTopicId;
    String mLiveId;
    private NewTopicDetailAdapter mTopicDetailAdapter;
    Realm realm;
     /**
      * Set in showTopicInitData; many handlers below read it without a null check, so they rely on
      * the detail having loaded first.
      */
     TopicDetailInitBean mTopicDetailInitBean;
    @BindView(R.id.input_ing)
    TextView mIsInput;
    private ShareTopicHelper mShareTopicHelper;
    @BindView(R.id.btn_ppt)
    TextView mPPTBtn;

    private static final String SHOW_TIP = "NewTopicDetailActivity_show_tip";

    @BindView(R.id.vHeader)
    View vHeader;
    @BindView(R.id.vChatBottomView)
    TopicDetailChatBottomView vChatBottomView;
    @BindView(R.id.vRedPackage)
    RedPackageView vRedPackageView;
    @BindView(R.id.ivBarrage)
    View ivBarrage;

    /**
     * Latest upload percent per UploadModel. It is written on every onProgress call, even when the
     * redraw is throttled; getProgress reads it and falls back to 0.
     */
    private HashMap<UploadModel, Integer> mUploadingMap=new HashMap<>();
    private IUploadCallBack mUploadCallBack;
    /**
     * Message whose audio is currently playing. It drives the back-to-position bar, the touch
     * timer and the adapter's playing item, and is cleared by playStop and onFinish.
     */
    private NewTopicMessageModel mPlayingVoiceModule;
    /**
     * Time of the last progress redraw, used to limit onProgress to one redraw per 250 ms.
     */
    private long mUpdateProgressTime;
    /**
     * Position of this topic in the loaded course list, -1 until found; showPopupWindow scrolls
     * the popup to it.
     */
    private int mScrollToTopicListIndex = -1;
    /**
     * Both upload lists are field initialisers, so they exist before createPresenter passes them
     * to the presenter. A model moves from uploading to failed on a failure or a stop-all, and
     * leaves both lists on success or on recall.
     */
    private List<UploadModel> mFailedUploadModules=new ArrayList<>();
    private List<UploadModel> mUploadingModules=new ArrayList<>();
    /**
     * Created in init on the thread that runs it. Upload callbacks, the red-package view and the
     * touch listener post through it, and onDestroyView clears its queue.
     */
    Handler mHandler = null;
    WrapContentLinearLayoutManager mLayoutManager;
    private AudioManager mAudioManager;

    static final String GET_DATA_TYPE_BEFORE = "before"; // 获取之前的数据
    public static final String PREPLAY = "prePlay";
    /**
     * Status strings that the adapter callback isDownloadingFileModule returns for a message. That
     * method returns NORMAL, PREPLAYING, FAILED or SENDING.
     */
    public static final String PREPLAYING = "pre_playing";
    public static final String FAILED = "failed";
    public static final String DOWNLOADING = "downloading";
    public static final String SENDING = "sending";
    static final String GET_DATA_TYPE_AFTER = "after"; // 获取之后的数据
    public static final String TOPICINITDATA_TARGET = "getTopicInitData";
    private String iShareKey;
    /**
     * Create time of the playing message minus 1000, set by setLastPlayTime. At 0 nothing has
     * played, and saveLastPositionCreateTime then stores nothing.
     */
    private long createTime;
    private String shareKey;

    /**
     * Opens the topic with empty share keys.
     */
    public static NewTopicDetailFragment newInstance(String topicId) {
        return newInstance(topicId, "", "");
    }

    /**
     * The topic id and both share keys go in the argument bundle: initParam reads the id, and init
     * reads each key only if it is present.
     */
    public static NewTopicDetailFragment newInstance(String topicId, String lshareKey, String shareKey) {
        NewTopicDetailFragment topicDetailFragment = new NewTopicDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString( TOPIC_ID,  topicId);
        bundle.putString( "lshareKey",  lshareKey);
        bundle.putString( "shareKey",  shareKey);
        topicDetailFragment.setArguments( bundle);
        return topicDetailFragment;
    }

    @Override
    protected void initEventAndData( Bundle bundle, View view) {
        // Registering with MinimalModeManager routes playback callbacks here, and onDestroy
        // unregisters. initParam must run before init, because init hands mTopicId to the
        // presenter, the recorder and the upload helper.
        MinimalModeManager.getInstance().register(this);
        initParam();
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_topic_detail;
    }

    @Override
    protected NewTopicDetailPresenter createPresenter() {
        // The presenter gets the fragment's own upload lists, so both sides see one shared state.
        return new NewTopicDetailPresenter(getActivity(), mFailedUploadModules, mUploadingModules);
    }

    private static final String TOPIC_ID = "topicId";
    @Override
    public void onRefresh() {
        // Refresh calls loadMore(false), while the load-more listener in onMoreAsked calls
        // loadMore(true).
        mRecyclerView.setIsShowEmpty(true);
        mPresenter.loadMore( false);
    }

    @Override
    public void onClick(View v) {
        // Shared handler for every view that initEvent and init register with
        // setOnClickListener(this); ids without a case are ignored.
        switch (v.getId()) {
            case R.id.btn_share:
                share();
                break;
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.btn_right:
                showSharePopupWindow();
                break;
            case R.id.tvLiveFocus:
                attention();
                break;
            case R.id.ivSimple:
                gotoMiniActivity();
                break;
            case R.id.ivList:
                MobclickAgent.onEvent(mActivity, "NewTopicDetail_course_list");
                showPopupWindow();
                break;
            case R.id.ll_back_position_area:
                backToPosition();
                break;
            case R.id.vGuide:
                vGuide.setVisibility( View.GONE);
                break;
            case R.id.ivDiscuss:
                mTopicCommentPopupWindow.showOnBottom( mRecyclerView);
                break;
            case R.id.btn_ppt:
                // Toggles the PPT panel, and the button text switches between the show label and
                // the hide label.
                if (mPPT.isShown()) {
                    mPPT.setVisibility( View.GONE);
                    mPPTBtn.setText( "幻灯");
                } else {
                    mPPT.setVisibility( View.VISIBLE);
                    mPPTBtn.setText( "隐藏");
                }
                break;
            case R.id.ivBottomBarrage:
                dealBarrage(vChatBottomView.getBottomBarrage());
                break;
            case R.id.ivBarrage:
                dealBarrage(ivBarrage);
                break;
            case R.id.dvLiveImage:
                showCommonTriangle(v);
                break;
            case R.id.ivBottomComment:
                clickTopicComment();
                break;
            default:
                break;
        }
    }

    @QLBehaviorTrac("click_topic_comment")
    private void clickTopicComment() {
        mTopicCommentPopupWindow.showOnBottom( mRecyclerView);
    }

    @QLBehaviorTrac("opear")
    private void share() {
        // Settings are refused with a toast while a recording is running.
        if (!mAudioManager.isRecording()) {
            // The popup is built once with the collection and ended flags of that moment; later
            // opens call updateData instead.
            if (mDetailSettingPopupWindow == null) {
                mDetailSettingPopupWindow = newTopicSetting();
            } else {
                mDetailSettingPopupWindow.updateData();
            }
            // The download state is copied on every open, so the popup shows the current
            // mDownloadType.
            mDetailSettingPopupWindow.setDownloadState(mDownloadType);
            mDetailSettingPopupWindow.showOnBottom( mRecyclerView);
        } else {
            ToastUtil.shortShow( "请先停止录音再进行操作");
        }
    }

    @QLBehaviorTrac("attention")
    private void attention() {
        mPresenter.attentionLive();
    }

    @BehaviorTrace("xq_jijian")
    @QLBehaviorTrac("xq_jijian")
    private void gotoMiniActivity() {
        NewTopicDetailActivity.startThisMiniActivity(getActivity(), mTopicId);
    }

    @QLBehaviorTrac("back_to_play_position")
    private void backToPosition() {
        // Hides the bar, then scrolls only if the playing message is still in mList. After a
        // recall indexOf gives -1 and nothing moves.
        mBackPositionArea.setVisibility( View.GONE);
        if (mPlayingVoiceModule != null) {
            int index = mList.indexOf(mPlayingVoiceModule);
            if (index >= 0) {
                mRecyclerView.moveToPosition( index);
                mTopicDetailAdapter.setSelectBackPosition( index);
            }
        }
    }

    @BehaviorTrace("xq_danmu")
    @QLBehaviorTrac("xq_danmu")
    private void dealBarrage(View v) {
        // Flips the comment overlay between shown and gone. Only the clicked barrage button, the
        // top one or the one in the chat bar, is marked selected to match.
        mCommentRecyclerView.setVisibility(mCommentRecyclerView.getVisibility() == View.GONE ?
                View.VISIBLE : View.GONE);
        if (mCommentRecyclerView.getVisibility() == View.GONE) {
            v.setSelected( false);
        } else {
            v.setSelected( true);
        }
    }

    private void doHomeworkSetting() {
        // Reads the field, so showTopicInitData must store the bean before calling this.
        boolean haveHomework = mTopicDetailInitBean.getLiveTopicView().isHaveHomework();
        tv_do_homework.setVisibility( haveHomework ? View.VISIBLE : View.GONE);
        tv_do_homework.setText( mTopicDetailInitBean.getLiveTopicView().getIsFinishHomework());
        tv_do_homework.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showHomeworkDialog( mTopicId);
            }
        });

        // With homework, dragging starts one translate animation and returning to idle starts the
        // reverse. currentState keeps a repeated state from restarting the same animation.
        if (haveHomework) {
            mRecyclerView.getRecyclerView().addOnScrollListener( new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged( recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING && currentState != newState) {
                        animation = AnimUtil.getTranslateAnimation( 0, 200, 1000);
                        tv_do_homework.startAnimation( animation);
                    } else if (newState == RecyclerView.SCROLL_STATE_IDLE && currentState != newState) {
                        animation = AnimUtil.getTranslateAnimation( 200, 0, 1000);
                        tv_do_homework.startAnimation( animation);
                    }
                    currentState = newState;
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled( recyclerView, dx, dy);

                }
            });
        }
    }

    /**
     * Last scroll state seen by the homework scroll listener; it starts at 0, which equals
     * RecyclerView.SCROLL_STATE_IDLE.
     */
    private int currentState;

    /**
     * 弹出作业列表
     */
    private HomeworkListDialog homeworkListDialog;

    private void showHomeworkDialog(String topicId) {
        // The dialog is created once with the first topic id, and that same instance is shown on
        // every later call.
        if (homeworkListDialog == null) {
            homeworkListDialog = HomeworkListDialog.getInstance( topicId);
        }
        homeworkListDialog.show( getChildFragmentManager(), "");
    }

    /**
     * One third of the display height, set in init, e.g. 1920 px gives 640.
     */
    private int keyHeight = 0;

    /**
     * A bottom of 0 on either side, as in a first layout pass, never counts. A shrink of exactly
     * keyHeight does not count either. Only the chat bottom bar is hidden.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // 布局高度变化超过屏幕三分之一时视为软键盘弹起
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyHeight) {
            vChatBottomView.hide();
        }
    }

    @Override
    public void showError(String errCode) {
        hideLoadingDialog();
        ToastUtil.shortShow( errCode);
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // Fired by the more listener that initRecyclerView sets up.
        mPresenter.loadMore( true);
    }

    @Override
    public void noAuthority() {
        // With no access, opens the introduction screen with both share keys and closes the
        // hosting activity.
        startActivity( NewIntroduceActivity.newIntent( getActivity(), mTopicId, iShareKey, shareKey));
        getActivity().finish();
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        mRecyclerView.setRefreshing( isRefreshing);
    }

    @Override
    public void setHasMore(boolean hasMore) {
        mRecyclerView.setHasMore( hasMore);
    }

    @Override
    public void moveToPosition(int index) {
        mRecyclerView.moveToPosition( index);
    }

    private void setCoursesList(TopicDetailInitBean mTopicDetailInitBean) {
        // Reads the field rather than the parameter; showTopicInitData assigns the field just
        // before this call. A null or empty channel id returns early, so no list button or course
        // popup is set up.
        String channelId = this.mTopicDetailInitBean.getLiveTopicView().getChannelId();
        if (channelId == null || channelId.length() == 0) {
            return;
        }
        ivList.setVisibility( View.VISIBLE);
        //课程列表
        if (mMinimalModePresenter == null) {
            mMinimalModePresenter = new MinimalModePresenter(mActivity);
        }
        // the playlist's downloads take the room's topic detail (its second type)
        mMinimalModePresenter.onGetTopicDetailInitBean(mTopicDetailInitBean);
        // Of the loadTopicList callbacks, only the topic-list result is used, to build the course
        // popup.
        MinimalModeManager.getInstance().loadTopicList(mTopicDetailInitBean.getLiveTopicView().getChannelId(), new MinimalModeManager.OnInitCallback() {
            @Override
            public void onGetTopicSuccess(TopicPlayRealmModel result) {
                // ignore
            }

            @Override
            public void onGetTopicListSuccess(List<TopicListRealmModel> result) {
                initPlayListPopupWindow( result);
            }

            @Override
            public void onGetTopicDetailInitBean(TopicDetailInitBean bean) {
                // ignore
            }

            @Override
            public void onGetTopicFailed(String errStr) {
                // ignore
            }

        });
        // Refreshes the course list's download state for this topic through the minimal-mode
        // presenter.
        mMinimalModePresenter.refreshDownloadState( mTopicId);
    }

    private void initPlayListPopupWindow(List<TopicListRealmModel> list) {
        if (mTopicPlayListAdapter == null) {
            mTopicPlayListAdapter = new TopicPlayListAdapter( getActivity(), list);
            mTopicPlayListAdapter.setSelectId( mTopicId);
            // 获取topicList选中坐标
            for (int i = 0; i < list.size(); i++) {
                // The loop has no break, so if the id appears more than once the last index is
                // kept.
                if (TextUtils.equals( list.get( i).getId(), mTopicId)) {
                    mScrollToTopicListIndex = i;
                }
            }
            // The course-list item listener is attached once, together with the adapter.
            mTopicPlayListAdapter.setListener( new NewTopicDetailFragment$2(this));
        }
        // Only the first result builds the adapter and the popup. Later results only redraw the
        // adapter, which keeps the list it was built with.
        if (mPlayListPopupWindow == null) {
            mPlayListPopupWindow = new PlayListPopupWindow( getActivity());
            mPlayListPopupWindow.setAdapter( mTopicPlayListAdapter);
            mPlayListPopupWindow.setmList( list);
            mPlayListPopupWindow.setChannelId( MinimalModeManager.getInstance().getCurrentPlayModel().getChannelId());
            mPlayListPopupWindow.setSecondType( mTopicDetailInitBean.getLiveTopicView().getSecondType());
        } else {
            mTopicPlayListAdapter.notifyDataSetChanged();
        }
    }

    @QLBehaviorTrac("QL_Android_Click_Introduce_Button_From_Course_Detail")
    private void showPopupWindow() {
        // Null until the course list has loaded; until then the click only logs the event.
        if (mPlayListPopupWindow != null) {
            mPlayListPopupWindow.showPopupWindow();
            if (mScrollToTopicListIndex > -1) {
                mPlayListPopupWindow.scrollToPosition( mScrollToTopicListIndex);
            }
        }
    }

    @Override
    public void showTopicInitData(TopicDetailInitBean mTopicDetailInitBean) {

        // The parameter hides the field of the same name; checks before the assignment below read
        // the argument.
        if (mTopicDetailInitBean != null) {

            // With downloads open, the stored download record decides the state; otherwise the
            // state becomes 0.
            if ("Y".equals( mTopicDetailInitBean.getLiveTopicView().getIsDownloadOpen())) {
                initDownloadStatus();
            } else {
                setDownloadStatus(0);
            }

            mCommentRecyclerView.setVisibility( View.VISIBLE);
            layout_bottom.setVisibility( View.VISIBLE);
            String rewardOpen = mTopicDetailInitBean.getLiveTopicView().getIsOpenReward();

            mTopicDetailAdapter.setIsOpenReward( rewardOpen);

            // The guide shows only when the server flag is "Y" and the per-topic preference is
            // still "Y". Its default is "Y", and closeGuide writes "N".
            String isGuide = SharedPreferenceUtil.getInstance( getActivity()).getString("show_guide_" + mTopicId, "Y");
            if ("Y".equals( mTopicDetailInitBean.getIsShowGuide()) && isGuide.equals("Y")) {
                mTopicDetailAdapter.setGuideContent(mTopicDetailInitBean.getGuideContent());
                mPresenter.setGuideNeeded(true);
            } else {
                mPresenter.setGuideNeeded(false);
            }
            mToolBarOperationView.setVisibility( View.VISIBLE);
            // Must come before setCoursesList, doHomeworkSetting and the lines below, which all
            // read the field.
            this. mTopicDetailInitBean = mTopicDetailInitBean;
            setCoursesList( mTopicDetailInitBean);
            doHomeworkSetting();
            mTopicDetailAdapter.setStartTime(this. mTopicDetailInitBean.getLiveTopicView().getStartTime());
            RoleEntityModel roleEntity = this. mTopicDetailInitBean.getLiveTopicView().getRoleEntity();
            mLiveId = this. mTopicDetailInitBean.getLiveTopicView().getLiveId();
            String topicName = this. mTopicDetailInitBean.getLiveTopicView().getTopic();
            this.mTopicRole = roleEntity.getTopicRole();
            this.mCurrentTopicStyle = this. mTopicDetailInitBean.getLiveTopicView().getStyle();
            // Compere and topic creator never see the follow button. Everyone else sees it only
            // while the entity reports "N" for focus, and the adapter gets the same follow flag.
            if ("compere".equals( this.mTopicRole) || "topicCreater".equals( this.mTopicRole)) {
                tvLiveFocus.setVisibility( View.GONE);

            } else {
                if ("N".equals( mTopicDetailInitBean.getLiveTopicView().getEntityView().getIsFocus())) {
                    tvLiveFocus.setVisibility( View.VISIBLE);
                    mTopicDetailAdapter.setFocus( false);
                } else {
                    tvLiveFocus.setVisibility( View.GONE);
                    mTopicDetailAdapter.setFocus( true);
                }
            }
            mToolBarTitleView.setText( this. mTopicDetailInitBean.getLiveTopicView().getTopic());

            String mCreateBy = roleEntity.getTopicRole();
            mPresenter.setRoleBackground(vGuide, this.mCurrentTopicStyle, this.mTopicRole);
            // Style "ppt" gets the PPT bottom bar and a visible slide panel; any other style gets
            // the chair bottom bar.
            if ("ppt".equals( this.mCurrentTopicStyle)) {
                mBottomView.showPPTUI( new NewTopicDetailFragment$3(this));
                setPptUi();
                mPPT.setData(mTopicId, this.mTopicRole);
            } else {
                mBottomView.showChairUI( new NewTopicDetailFragment$4(this));

            }
            String topicStatus = this. mTopicDetailInitBean.getLiveTopicView().getStatus();
            mTopicDetailAdapter.setEntityInfo(this.mCurrentTopicStyle, topicName, topicStatus);
            // The message load runs after mTopicRole and the style are set, because
            // tryGetMessageList branches on the role.
            tryGetMessageList(true);
            mPresenter.resetTopic(mTopicId);
            if (mTopicDetailInitBean.getLiveTopicView() != null && mTopicDetailInitBean.getLiveTopicView().getEntityView() != null) {
                tvLiveName.setText(mTopicDetailInitBean.getLiveTopicView().getEntityView().getName());

                // The logo is loaded with Glide using the application context; with no logo the
                // default live icon is shown.
                if(mTopicDetailInitBean.getLiveTopicView() != null && mTopicDetailInitBean.getLiveTopicView().getEntityView() != null && ! TextUtils.isEmpty(mTopicDetailInitBean.getLiveTopicView().getEntityView().getLogo())) {
                    Glide.with(MyApplication.getInstance().getApplication()).load(mTopicDetailInitBean.getLiveTopicView().getEntityView().getLogo()).into(dvLiveImage);
                }else{
                    dvLiveImage.setImageResource(R.mipmap.icon_live_default);
                }
            }
        } else {
            // Without a detail bean the list is only redrawn and the settings button is hidden.
            mTopicDetailAdapter.notifyDataSetChanged();
            mToolBarOperationView.setVisibility( View.GONE);
        }
    }

    @Override
    public void showError(String errCode, String errStr, String tag) {
        hideLoadingDialog();
        ToastUtil.shortShow( errStr);
    }

    public void showTopicEnrol() {
        vChatBottomView.setVisibility( View.VISIBLE);
    }

    /**
     * 换言人推送
     *
     * @param changePersonModel
     */
    @Override
    public void onChangeSpeakerPush(ChangeSpeakerModel changePersonModel) {
        // Pushes for other topics are ignored.
        if (!mTopicId.equals( changePersonModel.getTopicId())) {
            return;
        }
        // Status "N" ends speaking, but the title comes back only when the ending user is the one
        // who started, as stored in mChangeSpeakerCreateBy. Any other status records that user
        // and, if a speaker name is present, shows it in the title with the typing hint.
        if ("N".equals( changePersonModel.getStatus())) {
            if (changePersonModel.getCreateBy().equals( mChangeSpeakerCreateBy)) {
                if (mTopicDetailInitBean != null) {
                    mToolBarTitleView.setText( mTopicDetailInitBean.getLiveTopicView().getTopic());
                    mIsInput.setVisibility( View.GONE);
                }
            }
        } else {
            mChangeSpeakerCreateBy = changePersonModel.getCreateBy();
            if (!StringUtils.isBlank( changePersonModel.getSpeaker())) {
                mToolBarTitleView.setText( changePersonModel.getSpeaker());
                mIsInput.setVisibility( View.VISIBLE);
            }
        }
    }

    /**
     * Creator id from the latest speaking push; onChangeSpeakerPush compares the ending push
     * against it.
     */
    private String mChangeSpeakerCreateBy;

    private void putToList( NewTopicMessageModel msg) {
        if(msg == null) {
            return;
        }

        // Drops a message whose unique id is already in the list. Messages with an empty unique id
        // never match, so they are always passed on.
        for(NewTopicMessageModel existMsg : mList){
            if(!TextUtils.isEmpty(msg.getUniqueId()) && msg.getUniqueId().equals(existMsg.getUniqueId())){
                return;
            }
        }

        mPresenter.sendMessage(msg);

        if ("redpacket".equals( msg.getType())) {
            // rewardMoney is parsed as an int and divided by 100 with truncation, so "250" shows 2
            // and "99" shows 0. A non-numeric value makes parseInt throw NumberFormatException.
            int money = Integer.parseInt( msg.getRewardMoney()) / 100;

            vRedPackageView.setContent( msg.getSpeakCreateByName(), "" + money, msg.getSpeakCreateByHeadImgUrl(), "赞赏了" + msg.getContent());
        }
    }

    @Override
    public void onHaveNewMessagePush( final NewTopicMessageModel msg) {
        // A push is applied only when the presenter reports no more pages; otherwise it is not
        // added here.
        if (!mPresenter.hasMore()) {
            putToList( msg);
            // Auto-play needs all of these: the cached "voice_continue" mode is not
            // "close_auto_play", the message is audio, nothing is playing, and the sender is
            // someone else.
            final String continueMode = ACache.get().getAsString("voice_continue");
            if (!"close_auto_play".equals( continueMode)) {
                if (msg != null && msg.getType().equals( "audio")) {
                    if (!MinimalModeManager.getInstance().isPlaying()) {
                        if (!AccountManager.getInstance().getAccountInfo().getUserId().equals( msg.getCreateBy())) {
                            voicePlay( msg);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onHaveNewCommentPush(CommentViewBean commentViewBean) {
        mPresenter.insertComment(commentViewBean);
    }

    @Override
    public void onRecallMessagePush(TopicSocketMessageModel msg) {
        // Finds the first message whose server id equals the recalled speak id, removes it and
        // renumbers the items after it. Playback is stopped whether or not a match was found.
        NewTopicMessageModel itemModule = null;
        for (NewTopicMessageModel module : mList) {
            if (!TextUtils.isEmpty( module.getId()) && module.getId().equals(
                    msg.getSpeakId())) {
                itemModule = module;
                break;
            }
        }
        if (itemModule != null) {
            int index = mList.indexOf( itemModule);
            mList.remove( itemModule);
            mTopicDetailAdapter.notifyItemRemoved( index);
            mTopicDetailAdapter.notifyItemRangeChanged( index, mList.size() - index);
        }
        playStop();
    }

    @Override
    public void onRecallCommentPush(TopicSocketMessageModel msg) {
        mPresenter.removeCommentById(msg.getCommentId());
    }

    public static final String EXECUTETOPICMESSAGERECALL_TARGET = "executeTopicMessageRecall";

    public void executeTopicMessageRecall(String msg) {
        hideLoadingDialog();
    }


    @Override
    public void onEndTopicPush(TopicSocketMessageModel msg) {
        if (mTopicId.equals( msg.getTopicId())) {
            // Marks the topic ended, shows the chat bar without recording if it was hidden, hides
            // the host bar, and appends an "end" entry stamped with the current time in ms.
            mPresenter.setEnded(true);
            if (vChatBottomView.getVisibility() == View.GONE) {
                vChatBottomView.setIsShowRecord( false);
                vChatBottomView.setVisibility( View.VISIBLE);
            }
            if (mBottomView.getVisibility() == View.VISIBLE) {
                mBottomView.setVisibility( View.GONE);
            }
            NewTopicMessageModel entity = new NewTopicMessageModel();
            entity.setTopicId( mTopicId);
            entity.setId( msg.getSpeakId());
            entity.setType( "end");
            entity.setCreateTime( "" + System.currentTimeMillis());
            mPresenter.sendMessage(entity);
        }
    }

    @Override
    public void onChangeRolePush(ChangeStatus changeStatus) {

        if (changeStatus != null) {
            // Builds a notice entry. The user's own change shows the first-person form "您"; other
            // names longer than 5 characters are cut to their first 5, so a 7-character name keeps
            // 5.
            String blackText = "";
            NewTopicMessageModel blackMsg = new NewTopicMessageModel();
            blackMsg.setTopicId( changeStatus.getTopicId());

            String userName = changeStatus.getUserName();
            if (AccountManager.getInstance().getAccountInfo().getUserId().equals( changeStatus.getUserId())) {
                userName = "您";
            } else {
                if (!TextUtils.isEmpty( userName) && userName.length() > 5) {
                    userName = userName.substring( 0, 5);
                }
            }

            // Status "delete" removes the role: a running recording is aborted, your own removal
            // swaps the host bar for the chat bar, the float icons hide, and mTopicRole becomes
            // "visitor". Any other status does the reverse and sets mTopicRole to "".
            if ("delete".equals( changeStatus.getStatus())) {
                blackText = userName + "已被移除" + changeStatus.getTitle() + "身份";

                if (mAudioManager.isRecording()) {
                    mBottomView.recordError();
                }
                if (AccountManager.getInstance().getAccountInfo().getUserId().equals( changeStatus.getUserId())) {
                    mBottomView.setVisibility( View.GONE);
                    vChatBottomView.setIsShowRight(true);
                    vChatBottomView.setVisibility( View.VISIBLE);
                }

                llFloatIconView.setVisibility(View.GONE);
                mTopicRole = "visitor";
            } else {
                blackText = userName + "已被设置成" + changeStatus.getTitle();
                if (AccountManager.getInstance().getAccountInfo().getUserId().equals( changeStatus.getUserId())) {
                    mBottomView.setVisibility( View.VISIBLE);
                    vChatBottomView.setIsShowRight(false);
                    vChatBottomView.setVisibility( View.GONE);
                }
                llFloatIconView.setVisibility(View.VISIBLE);
                mTopicRole = "";
            }
            mPresenter.setCreatorRole(mTopicRole);

            blackMsg.setContent( blackText);
            blackMsg.setType("black_msg");
            blackMsg.setCreateTime("" + System.currentTimeMillis());

            // Every loaded message by that user takes the new title, so the existing items show
            // the new role as well.
            for (NewTopicMessageModel module : mList) {
                if (module.getCreateBy().equals( changeStatus.getUserId())) {
                    module.setTitle( changeStatus.getTitle());
                }
            }
            mPresenter.sendMessage(blackMsg);
        }
    }

    @Override
    public void onInviteAddPush(final InviteAddModel inviteAddModel) {

        // Appends a notice entry saying the invited guest joined; it is sent through the presenter
        // like any other message.
        NewTopicMessageModel messageModule = new NewTopicMessageModel();
        messageModule.setTopicId( inviteAddModel.getTopicId());
        messageModule.setName( inviteAddModel.getUserName());

        String blackMsg = "嘉宾 " + inviteAddModel.getUserName() + " 加入了直播";
        messageModule.setContent( blackMsg);
        messageModule.setType("black_msg");
        messageModule.setCreateTime("" + System.currentTimeMillis());
        mPresenter.sendMessage(messageModule);
    }

    static final String SHOW_PPT_HINT = "show_ppt_hint";

    /**
     * 更新ppt数据信息
     */
    public void showSavePptData() {
        mPPT.refresh();
    }

    @Override
    public void showPptSelectEvent( PPTDataModel entity) {

        // In "ppt" style the picked slide is added to the PPT panel. Otherwise it is sent as an
        // image message tied to the current slide's file id, and its URL is uploaded.
        String pptRole = mCurrentTopicStyle;
        if ("ppt".equals( pptRole)) {
            mPPT.addPPT( entity);
        } else {
            UploadModel uploadModel = UploadModel.create(entity.getUrl(), "", mLiveId, mPPT.getCuttentItemFileId(), mTopicId, 4, "image");
            NewTopicMessageModel msgEntity =  getNewTopicMessageModel(entity.getUrl(), null, uploadModel.getUniqueId(), "image", 0, mPPT.getCuttentItemFileId());
            mPresenter.sendMessage(msgEntity);
            UploadHelper.getInstance().upload( uploadModel);
        }
    }

    @Override
    public void showNetChange(boolean networkState) {
        // Back online, the banner hides, newer messages load, and every pending upload is retried;
        // offline, the banner shows.
        if(networkState) {
            ll_net_area.setVisibility( View.GONE);
            mPresenter.loadNewer();
            mPresenter.uploadPending((UploadModel) null);
        } else {
            ll_net_area.setVisibility( View.VISIBLE);
        }
    }


    @Override
    public void reloadTopicData() {

    }

    @Override
    public void showPayData(String status) {
        hideLoadingDialog();
    }

    /**
     * 点击赞赏
     */
    @QLBehaviorTrac("reward")
    private void reward(  final NewTopicMessageModel topicMessageModel) {
        // The popup shows the speaker's avatar and name with the entity's reward text and price,
        // and its pay callback gets both the message and the popup.
        final RewardPopupWindow rewardPopupWindow = new RewardPopupWindow(
                 getActivity(), topicMessageModel.getSpeakCreateByHeadImgUrl(), topicMessageModel.getSpeakCreateByName()
                , mTopicDetailInitBean.getLiveTopicView().getEntityView().getRewardIntroduce(),
                mTopicDetailInitBean.getLiveTopicView().getEntityView().getRewardPrice());

        rewardPopupWindow.setPayMoneyCallback(new NewTopicDetailFragment$15(this, topicMessageModel, rewardPopupWindow));
        rewardPopupWindow.showAtLocation( mRecyclerView, Gravity.CENTER, 0, 0);
    }



    @Override
    public SuperRecyclerView getCommentRecyclerView() {
        return mTopicCommentPopupWindow.getCommentRecyclerView();
    }


    /**
     * 播放声音
     *
     * @param mod 音频
     */
    @Override
    @NeedsPermission(requestCode = 2, value = "android.permission.READ_EXTERNAL_STORAGE")
    public void voicePlay( NewTopicMessageModel mod) {
        // A null message is ignored. The same song as the current one toggles pause and resume.
        // Any other song resets the seek UI, is marked pre-playing, and starts at its duration
        // field, which onVoiceProgressOperate sets to the seek point and onComplete resets to 0.
        if (mod == null) {
            return;
        }
        Song song = MinimalModeManager.getInstance().getCurrentPlaySong();
        if (song != null && TextUtils.equals( mod.getId(), song.getId())) {
            if (MinimalModeManager.getInstance().isPlaying()) {
                MinimalModeManager.getInstance().pause();
                mTopicDetailAdapter.onSeekPause();
            } else {
                MinimalModeManager.getInstance().resume();
                mTopicDetailAdapter.onSeekResume();
            }
        } else {
            mTopicDetailAdapter.onSeekDestroy();
            mPrePlayingModel = mod;
            MinimalModeManager.getInstance().play( mod.getId(), mod.getDuration());
        }
        mTopicDetailAdapter.notifyItemChanged( mod);
    }


    @Override
    public void onRaiseSuccess( NewTopicMessageModel model) {
        // Redraws the liked message at its current index in mList.
        int index = mList.indexOf( model);
        mTopicDetailAdapter.notifyItemChanged( index);
    }

    @Override
    public void onGetLikesPush(LikesModel likesPublishBean) {
        // There is no break, so every entry with that speak id gets the new count and is redrawn.
        for (int i = 0; i < mList.size(); i++) {
            if (likesPublishBean.getSpeakId().equals( mList.get( i).getId())) {
                mList.get( i).setLikesNum( likesPublishBean.getLikesNum());
                mTopicDetailAdapter.notifyItemChanged( i);
            }
        }
    }

    @Override
    public void attentionLiveSuccess() {
        // Once the follow succeeds, the button hides and every item is redrawn with the followed
        // flag.
        tvLiveFocus.setVisibility( View.GONE);
        mTopicDetailAdapter.setFocus( true);
        mTopicDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStartAudioOrVideoModel() {
        MediaDetailActivity.startThisActivity( getActivity(), mTopicId);
        getActivity().finish();
    }

    @Override
    public void setLiveName(String liveName) {
        if (!TextUtils.isEmpty( liveName)) {
            tvLiveName.setText( liveName);
        }
    }

    @Override
    public ImageView getLiveIcon() {
        return dvLiveImage;
    }

    @Override
    public View getFollowView() {
        return tvLiveFocus;
    }

    @Override
    public void setOnLineNum(String onLineNum) {
        // The online count replaces the countdown, and its text is parsed as HTML.
        ViewControlUtil.setViewVisStatus( layoutLiveInfo, View.VISIBLE);
        ViewControlUtil.setViewVisStatus( layoutLiveCountDown, View.GONE);
        tvLiveNum.setText( Html.fromHtml( onLineNum));
    }

    public void setCountDownText(String date) {
        // Shown while the adapter's countdown runs; onTimeFinish switches back to the online
        // count.
        ViewControlUtil.setViewVisStatus( layoutLiveInfo, View.GONE);
        ViewControlUtil.setViewVisStatus( layoutLiveCountDown, View.VISIBLE);
        tvCountDownText.setText( date);
    }

    @Override
    public View getPPTView() {
        return mPPT;
    }

    @Override
    public TextView getPPTClickView() {
        return mPPTBtn;
    }

    @Override
    public View getRightFloatArea() {
        return llFloatIconView;
    }

    @Override
    public View getBottomRightArea() {
        return  vChatBottomView.getBottomFloatView();
    }

    @Override
    public View getBottomQuestion() {
        return vChatBottomView.getBottomQuestion();
    }

    @Override
    public void showJoinView() {

    }

    @Override
    public void hideJoinView() {

    }

    @Override
    public View getHeader() {
        return vHeader;
    }

    @Override
    public View getBottomControlView() {
        return mBottomView;
    }

    @Override
    public TopicDetailChatBottomView getBottomChatView() {
        return vChatBottomView;
    }

    @Override
    public void setCollection(boolean isCollection) {
        mDetailSettingPopupWindow.setCollection(isCollection);
    }

    @Override
    public void setPlayingModule( NewTopicMessageModel toPlayEntity) {
        // The adapter is marked as really playing only if the player is already playing; the item
        // is redrawn either way.
        mPlayingVoiceModule = toPlayEntity;

        if (MinimalModeManager.getInstance().isPlaying()) {
            mTopicDetailAdapter.setRealPlaying(true);
        }
        mTopicDetailAdapter.notifyItemChanged(toPlayEntity);
    }

    @QLBehaviorTrac("share")
    private void showSharePopupWindow() {
        if (mShareTopicHelper == null) {
            mShareTopicHelper = new ShareTopicHelper( getActivity());
        }
        // Before the detail loads, newShareTopicInfo returns null and the share popup is not
        // shown.
        ShareTopicInfo shareTopicInfo = newShareTopicInfo();
        if (shareTopicInfo != null) {
            mShareTopicHelper.setShareTopicInfo( shareTopicInfo);
            mShareTopicHelper.showSharePopupWindow();
        }
    }

    private ShareTopicInfo newShareTopicInfo() {
        // All share fields are copied from the loaded topic view.
        if (mTopicDetailInitBean == null) {
            return null;
        }
        ShareTopicInfo shareTopicInfo = new ShareTopicInfo();
        shareTopicInfo.setTopicId( mTopicId);
        shareTopicInfo.setImageUrl( mTopicDetailInitBean.getLiveTopicView().getBackgroundUrl());
        shareTopicInfo.setTopicName( mTopicDetailInitBean.getLiveTopicView().getTopic());
        shareTopicInfo.setTopicType( mTopicDetailInitBean.getLiveTopicView().getType());
        shareTopicInfo.setTopicStatus( mTopicDetailInitBean.getLiveTopicView().getStatus());
        shareTopicInfo.setIsAutoShareOpen( mTopicDetailInitBean.getLiveTopicView().getIsAutoShareOpen());
        shareTopicInfo.setMoney( mTopicDetailInitBean.getLiveTopicView().getMoney());
        shareTopicInfo.setStartTime( mTopicDetailInitBean.getLiveTopicView().getStartTime());
        shareTopicInfo.setShareUrl( mTopicDetailInitBean.getLiveTopicView().getShareUrl());
        shareTopicInfo.setSharePercent( mTopicDetailInitBean.getLiveTopicView().getSharePercent());
        return shareTopicInfo;
    }


    @Override
    public void onLoadFinish() {

    }

    @Override
    public void onNonMessage() {

    }

    @Override
    public void onPrepare(Song entity) {
        if (entity != null) {
            // Songs not found in the loaded list are ignored; a match starts the playing UI
            // through dealPlayStart.
            NewTopicMessageModel musicModel = mPresenter.findMessageById(mList, entity.getId());
            if (musicModel != null) {
                dealPlayStart(musicModel);
            }
        }
    }

    @Override
    public void onBufferUpdate(Song entity, int percent) {

    }

    @Override
    public void onError(Song entity) {

    }

    @Override
    public void onComplete(Song entity) {
        // On completion the seek UI is cleared and the duration field reset to 0, so the next
        // voicePlay starts from the beginning.
        mTopicDetailAdapter.onSeekDestroy();
        if (entity != null) {
            NewTopicMessageModel musicModel = mPresenter.findMessageById(mList, entity.getId());
            if (musicModel != null) {
                musicModel.setDuration(0);
            }
        }
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onFinish() {
        // Playback has ended: there is no playing message any more, and every item redraws.
        mPlayingVoiceModule = null;
        mTopicDetailAdapter.notifyDataSetChanged();
        mTopicDetailAdapter.onSeekDestroy();
    }

    private void setPlaying(boolean play) {
        // Only the playing item is redrawn, with the new real-playing flag.
        mTopicDetailAdapter.setRealPlaying(play);
        if (mPlayingVoiceModule != null) {
            mTopicDetailAdapter.notifyItemChanged(mPlayingVoiceModule);
        }
    }

    private void initCallBack() {
        // Upload callback, registered for this topic in init. Each event finds the message whose
        // unique id matches the upload and updates the lists or the view.
        mUploadCallBack=new IUploadCallBack(){

            @Override
            public void onStart( final UploadModel uploadModel) {
                // The work is posted through mHandler. The message takes the upload's db id, which
                // recall later uses to stop the upload, and the model joins the uploading list
                // once.
                mHandler.post( new Runnable() {
                    @Override
                    public void run() {
                        for (NewTopicMessageModel msg : mList) {
                            if (uploadModel.getUniqueId().equals( msg.getUniqueId())) {
                                msg.setDbId( uploadModel.getDbId());
                                if (!mUploadingModules.contains( uploadModel)) {
                                    mUploadingModules.add( uploadModel);
                                }
                                mTopicDetailAdapter.notifyItemChanged( msg);
                                break;
                            }
                        }
                    }
                });
            }

            @Override
            public void onProgress( UploadModel uploadModel, long progress, long total) {
                // Percent from bytes, e.g. 300 of 1200 gives 25. The map is updated before the
                // throttle, so getProgress sees the latest value even when a redraw is skipped.
                final int progressInt = (int) (progress * 100 / total);
                mUploadingMap.put( uploadModel, progressInt);
                long curr = System.currentTimeMillis();
                // Calls within 250 ms of the last redraw return here.
                if (curr - mUpdateProgressTime < 250) {
                    return;
                }
                mUpdateProgressTime = curr;
                // Only the first matching item is redrawn, at the index captured now.
                for (int i = 0; i < mList.size(); i++) {
                    final NewTopicMessageModel module = mList.get( i);
                    if (uploadModel.getUniqueId().equals( module.getUniqueId())) {
                        final int index = i;
                        mHandler.post( new Runnable() {
                            @Override
                            public void run() {
                                mTopicDetailAdapter.notifyItemChanged( index);
                            }
                        });
                        break;
                    }
                }
            }

            @Override
            public void onSuccess( final UploadModel uploadModel) {
                try {
                    // An upload with no message in the list changes nothing.
                    NewTopicMessageModel target = null;
                    for (NewTopicMessageModel msg : mList) {
                        if (uploadModel.getUniqueId().equals( msg.getUniqueId())) {
                            target = msg;
                            break;
                        }
                    }
                    if (target == null) {
                        return;
                    }
                    target.setId( uploadModel.getServerId());
                    // The message takes the server id. Text and video take the uploaded content;
                    // every other type takes the uploaded URL.
                    if ("text".equals( uploadModel.getType()) || "video".equals( uploadModel.getType())) {
                        target.setContent( uploadModel.getContent());
                    } else {
                        target.setContent( uploadModel.getUrl());
                    }
                    // The model leaves both state lists, so isDownloadingFileModule reports NORMAL
                    // for it again after the posted redraw.
                    for (UploadModel model : mUploadingModules) {
                        if (uploadModel.getUniqueId().equals( model.getUniqueId())) {
                            mUploadingModules.remove( model);
                            break;
                        }
                    }

                    for (UploadModel model : mFailedUploadModules) {
                        if (uploadModel.getUniqueId().equals( model.getUniqueId())) {
                            mFailedUploadModules.remove( model);
                            break;
                        }
                    }

                    mHandler.post( new Runnable() {
                        @Override
                        public void run() {
                            mTopicDetailAdapter.notifyDataSetChanged();
                        }
                    });

                    // In the background, an audio file with an .amr, .aac, .m4a or .mp3 suffix is
                    // copied to AUDIO_SRC/topicId/serverId+suffix unless it is already there. For
                    // example "/x/rec.M4A" with server id "s1" goes to AUDIO_SRC/topicId/s1.m4a.
                    new AsyncTask<Integer, Integer, Integer>() {
                        @Override
                        protected Integer doInBackground(Integer... params) {


                            String desStr = uploadModel.getFilePath();
                            String suffix = getFileSuffix( desStr);
                            String des = AudioManager.AUDIO_SRC + File.separator + mTopicId + File.separator + uploadModel.getServerId() + suffix;
                            if (".amr".equals( suffix) || ".aac".equals( suffix) || ".m4a".equals( suffix) || ".mp3".equals( suffix)) {
                                if (!desStr.equals( des)) {
                                    FileUtils.getInst().copyFile( desStr, des);
                                }
                            }

                            // For "m4aAudio" uploads the source file is also renamed to that same
                            // target path if it still exists.
                            if (uploadModel.getType().equals( "m4aAudio")) {
                                String suffixM4a = getFileSuffix( desStr);
                                String m4aDes = AudioManager.AUDIO_SRC + File.separator + mTopicId + File.separator
                                        + uploadModel.getServerId() + suffixM4a;
                                if (!m4aDes.equals( uploadModel.getFilePath())) {
                                    File m4aFile = new File( uploadModel.getFilePath());
                                    if (m4aFile.exists()) {
                                        m4aFile.renameTo( new File( m4aDes));
                                    }
                                }
                            }

                            return 1;
                        }

                    }.execute();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure( final UploadModel uploadModel, final Exception e) {
                mHandler.post( new Runnable() {
                    @Override
                    public void run() {

                        // An ApiException with status -1, -2 or -3 removes the matching message
                        // from the list instead of marking it failed.
                        if (e instanceof ApiException) {
                            int errCode = ((ApiException) e).getStatus();
                            if (errCode == -1 || errCode == -2 || errCode == -3) {
                                for (NewTopicMessageModel msg : mList) {
                                    if (uploadModel.getUniqueId().equals( msg.getUniqueId())) {
                                        mList.remove( msg);
                                        mTopicDetailAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                                return;
                            }
                        }
                        // Any other failure moves every in-progress upload, not only this one,
                        // into the failed list; a resend then retries them.
                        if (mUploadingModules.size() > 0) {

                            mFailedUploadModules.addAll( mUploadingModules);
                            mUploadingModules.clear();

                            mTopicDetailAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onStopAllUpload(List<UploadModel> opers) {
                // Stopping all uploads moves every in-progress upload into the failed list in the
                // same way.
                mHandler.post( new Runnable() {
                    @Override
                    public void run() {
                        if (mUploadingModules.size() > 0) {

                            mFailedUploadModules.addAll( mUploadingModules);
                            mUploadingModules.clear();

                            mTopicDetailAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The record counter is reset, and the layout listener used for keyboard detection is
        // added on each resume.
        mBottomView.resetRecordSecond();
        vRootVie.addOnLayoutChangeListener( this);
    }

    private void initEvent() {
        // Both bottom bars share one record callback.
        mBottomView.setRecordControlCallback( recordControlCallback);

        vChatBottomView.setRecordControlCallback( recordControlCallback);

        tvDiscuss.setOnClickListener( this);
        mPPTBtn.setOnClickListener( this);
        ivSimple.setOnClickListener( this);
        ivList.setOnClickListener( this);
        updateSpeedView();
        // The speed icon is set once here; its click listener handles later changes.
        ivSpeed.setOnClickListener( new NewTopicDetailFragment$21(this));
        tvLiveFocus.setOnClickListener( this);
        mToolBarOperationView.setOnClickListener(this);
        getView().findViewById( R.id.btn_back).setOnClickListener( this);
        // Starts selected, matching the comment overlay that showTopicInitData makes visible.
        ivBarrage.setSelected( true);
        ivBarrage.setOnClickListener( this);
        vChatBottomView.getBottomBarrage().setOnClickListener(this);
        vChatBottomView.getBottomComment().setOnClickListener(this);
        mBottomView.setOnSendMessageListener(new TopicDetailBottomView.OnSendMessageListener() {

            @Override
            public void onSendMessage( final String txt, boolean showSoft) {
                // The host bar first has the presenter load older entries, then sends in the
                // runnable unless a refresh is pending. Text matching MatchUtil.matchCommon is
                // sent as "video", and the list scrolls to its end.
                mPresenter.loadOlder(new Runnable() {

                    @Override
                    public void run() {
                        if(!mPresenter.isPendingRefresh()) {
                            if (!TextUtils.isEmpty(txt)) {
                                NewTopicMessageModel topicMessageModel = getNewTopicMessageModel( null, txt, UniqueUtils.getImageViewUnique(), "text", 0, mPPT.getCuttentItemFileId());
                                if (MatchUtil.matchCommon(txt)) {
                                    topicMessageModel.setType("video");
                                }
                                mPresenter.sendMediaMessage(txt, topicMessageModel);
                                mRecyclerView.moveToPosition(mList.size() - 1);
                            } else {
                                // Empty text only shows the invalid-content toast.
                                ToastUtil.shortShow( "发送内容不合法");
                            }
                        }
                    }

                });


            }
        });

        vChatBottomView.setOnSendMessageListener(new TopicDetailChatBottomView.OnSendMessageListener() {

            @Override
            public void onSendMessage( final String txt, String txtHtml) {
                // From the chat bar, a user who may speak in a topic that has not ended sends a
                // message. Anyone else sends a comment, which uses this uniqueId.
                String uniqueId=UniqueUtils.getImageViewUnique();
                if(mPresenter.isCanSpeak() && !mPresenter.isEnded()) {
                    NewTopicMessageModel topicMessageModel = getNewTopicMessageModel(null, txt, UniqueUtils.getImageViewUnique(), "text", 0, mPPT.getCuttentItemFileId());
                    if (MatchUtil.matchCommon(txt)) {
                        topicMessageModel.setType("video");
                    }
                    mPresenter.sendMediaMessage(txt, topicMessageModel);
                    mRecyclerView.moveToPosition(mList.size() - 1);
                }else{
                    mPresenter.sendComment(txt, txtHtml, uniqueId);
                }
            }
        });

        ibShare.setOnClickListener( this);
        vGuide.setOnClickListener( this);
        // The last message gets 50 dp of extra space below it.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == mList.size() - 1)
                    outRect.bottom = DensityUtil.dip2px(getActivity(), 50.0F);
            }
        });
    }

    final void updateSpeedView() {
        // The player's speed index picks one of the five speedIds icons, so it must be between 0
        // and 4.
        int index = AudioPlayer.getInstance().getCurrentSpeedIndex();
        ivSpeed.setImageResource(speedIds[index]);
    }

    /**
     * 录音
     */
    public TopicDetailRecordView.onRecordControlCallback recordControlCallback = new TopicDetailRecordView.onRecordControlCallback() {

        // Record flow: start stops playback, records and marks you speaking; finish stores the
        // file name when the recorder stops; send builds a pending audio message; cancel deletes
        // the file.
        @Override
        public void onRecordStart() {
            startVoiceClick();
        }

        @Override
        public void onRecordFinish() {
            // Stopping reports through the callback: a file name on success and "" on error, which
            // onRecordSend then skips.
            mAudioManager.stopRecord(new QLAudio.RecordStopCallback() {
                @Override
                public void stopClick(String filename) {
                    mRecordAudioFile = filename;
                }

                @Override
                public void stopError() {
                    mRecordAudioFile = "";
                }
            });
        }

        @Override
        public void onRecordCancel() {
            // Cancel deletes the recorded file if there is one and forgets its path.
            if (!TextUtils.isEmpty(mRecordAudioFile)) {
                File f = new File(mRecordAudioFile);
                if (f.exists()) {
                    f.delete();
                }
                mRecordAudioFile = "";
            }
        }

        @Override
        public void onRecordSend(int duration) {
            // Sending first ends the speaking state. A missing or empty file only shows the
            // too-short toast.
            pushChangeSpeaker("N");
            if (!TextUtils.isEmpty(mRecordAudioFile)) {
                String createBy = AccountManager.getInstance().getAccountInfo().getUserId();
                File f = new File(mRecordAudioFile);
                if (f.exists() && f.length() > 0) {
                    long size = f.length();
                    String uniqueId = UniqueUtils.getImageViewUnique();
                    NewTopicMessageModel messageModel = getNewTopicMessageModel( null, "", uniqueId, "audio", duration, mPPT.getCuttentItemFileId());
                    UploadModel uploadModel = new UploadModel(createBy, mTopicId, 1,
                            mRecordAudioFile, "m4aAudio", size, duration, mPPT.getCuttentItemFileId(), mLiveId, uniqueId, "", System.currentTimeMillis());
                    // The message and the "m4aAudio" upload share one unique id, which the upload
                    // callbacks use to find the message.
                    mPresenter.addPendingMessage( messageModel, uploadModel);
                } else {
                    ToastUtil.shortShow( "录音时间过短");
                }
            }
        }


        @Override
        public void onMicControl(boolean isCanSpeak) {

        }
    };

    private void startVoiceClick() {
        // Playback stops before recording starts, any old file path is dropped, and a speaking "Y"
        // is pushed.
        playStop();
        mAudioManager.startRecord();
        mRecordAudioFile = "";
        pushChangeSpeaker("Y");
    }

    private void playStop() {
        // Stops the player, clears the playing message and redraws every item.
        MinimalModeManager.getInstance().stop();
        mPlayingVoiceModule = null;
        mTopicDetailAdapter.notifyDataSetChanged();
    }

    private void pushChangeSpeaker(String status) {
        // "N" restores the title and hides the typing hint locally before the change is sent; "Y"
        // is only sent.
        if ("N".equals( status)) {
            if (mTopicDetailInitBean != null) {
                mToolBarTitleView.setText( mTopicDetailInitBean.getLiveTopicView().getTopic());
            }
            mIsInput.setVisibility( View.GONE);
        }
        String userName = AccountManager.getInstance().getAccountInfo().getUserName();
        mPresenter.changeSpeaker(userName, status, mTopicId);
    }

    private void initParam() {
        // The argument bundle comes from newInstance; init reads the share keys later.
        mTopicId = getArguments().getString( TOPIC_ID);
    }

    /**
     * 初始化
     */
    private void init() {
        // One third of the display height; onLayoutChange treats a larger shrink as the keyboard
        // opening.
        keyHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 3;
        realm=MyApplication.getRealm();
        // The list must be fetched before initCallBack and initRecyclerView, whose callbacks
        // iterate mList.
        mList=mPresenter.getMessages();
        initCallBack();
        // Registered here and unregistered in onDestroyView; startNewTopic receives the download
        // events.
        EventBus.getDefault().register( this);
        orderManager = new OrderManager();
        mHandler = new Handler();

        // The upload service is bound here and unbound in onDestroy with this topic id.
        UploadHelper.getInstance().bindService( getActivity());

        mRecyclerView.getRecyclerView().setBackgroundColor(getResources().getColor(R.color.main_gray));
        mRecyclerView.setRecyclerHeadUI( "");
        mPresenter.setTopicId(mTopicId);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Reverse layout puts item 0 of the comment adapter at the bottom of the overlay.
        layoutManager.setReverseLayout( true);
        mCommentRecyclerView.setLayoutManager( layoutManager);
        mCommentRecyclerView.setItemAnimator(new FadeItemAnimator());
        mCommentRecyclerView.setAdapter(mPresenter.getCommentAdapter());
        // Each share key is read only when present; otherwise it stays null.
        if(getArguments().containsKey( "lshareKey")) {
            iShareKey = getArguments().getString( "lshareKey");
        }
        if(getArguments().containsKey( "shareKey")) {
            shareKey = getArguments().getString( "shareKey");
        }

        // Starts the detail load, whose result arrives in showTopicInitData or noAuthority.
        mPresenter.loadTopicDetail(null, null, iShareKey, shareKey);

        // The recorder saves its files under the topic id.
        mAudioManager = new AudioManager(getActivity());
        mAudioManager.setSaveFileName(mTopicId);
        initEvent();
        dvLiveImage.setOnClickListener( this);
        mBackPositionArea.setOnClickListener( this);
        initRecyclerView();
        mTopicCommentPopupWindow = new NewTopicCommentPopupWindow(getActivity(), mPresenter);
        mToolBarOperationView.setImageResource( R.mipmap.ic_new_setting);

        ibShare.setImageResource( R.mipmap.iv_share);
        ibShare.setVisibility( View.VISIBLE);
        // The upload callback is tied to this topic id; onDestroy unbinds with the same id.
        UploadHelper.getInstance().setUploadCallBack(mTopicId,  mUploadCallBack);
        vRedPackageView.setHandle(mHandler);
        vChatBottomView.setIsMedia(false);
        // Two page logs are built on entry: a trace for the topic, and the enter-course-detail
        // event.
        LogManager.getInstance().setPage("NewTopicDetailFragment").setRegion("trace").setBusinessId(mTopicId).setBusinessType("Topic").build(1, getActivity());
        LogManager.getInstance().setPage("NewTopicDetailFragment").setName("QL_Android_Enter_Course_Detail_Page").setBusinessId(mTopicId).setBusinessType("").build(1, MyApplication.getInstance().getApplicationContext());
        CheckBox checkBox = vChatBottomView.getCheckbox();
        if(checkBox != null) {
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    MobclickAgent.onEvent(mActivity, "NewTopicDetail_question");
                }
            });
        }


    }

    private void initRecyclerView() {

        mLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        initAdapter();
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        // A change duration of 0 lets the frequent notifyItemChanged redraws from uploads and
        // playback apply without a change animation.
        itemAnimator.setChangeDuration(0);
        mRecyclerView.getRecyclerView().setItemAnimator( itemAnimator);
        mRecyclerView.setAdapter(mTopicDetailAdapter);
        mRecyclerView.setRefreshListener(this);
        mRecyclerView.setRefreshingColorResources(R.color.blue);
        mRecyclerView.setupMoreListener(this, 1);
        mRecyclerView.setupSwipeToDismiss(new SwipeDismissRecyclerViewTouchListener.DismissCallbacks() {
            @Override
            public boolean canDismiss(int position) {
                return false;
            }

            @Override
            public void onDismiss(RecyclerView recyclerView, int[] reverseSortedPositions) {

            }
        });

        mRecyclerView.setScrollChangePositionCallback(new SuperRecyclerView.ScrollChangePositionCallback() {
            @Override
            public void onScroll(int startPostion, int endPosition) {
                // On scroll, the back-to-position bar is updated from the playing message's index
                // and the visible range.
                if (mPlayingVoiceModule != null) {
                    int index = mList.indexOf(mPlayingVoiceModule);
                    backToPosition(index, startPostion, endPosition, getResources().getString(R.string.topic_detail_back_position_text));
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
    }

    private DetailSettingPopupWindow newTopicSetting() {
        // The popup gets the collection and ended flags when it is built; gotoTop asks the
        // presenter for newer entries or scrolls to the top.
        return new DetailSettingPopupWindow(getActivity(), mTopicId, mPresenter.isCollected(), new DetailSettingPopupWindow.OnTopicControlListener() {

            @Override
            public void gotoTop() {
                mPresenter.loadNewerOrScrollTop();
            }

            @Override
            public void gotoBottom() {
                // Going to the bottom first loads older entries through the presenter, then
                // scrolls to the last item.
                mPresenter.loadOlder(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.moveToPosition(mList.size() - 1);
                    }
                });
            }

            @Override
            public void collection() {
                // Toggles the collection based on the presenter's current flag.
                if (mPresenter.isCollected()) {
                    mPresenter.removeCollection();
                } else {
                    mPresenter.addCollection();
                }
            }

            @Override
            public void onDownload() {
                onDownloadClick();
            }

            @Override
            public void onPacketControl(boolean canVoice) {
                mTopicDetailAdapter.notifyDataSetChanged();
            }

        }, mPresenter.isEnded(), false);
    }


    private void initAdapter() {
        // The adapter comes from the presenter; its callback below links item actions to this
        // fragment.
        mTopicDetailAdapter = mPresenter.getAdapter();

        mTopicDetailAdapter.setITopicDetailAdapterCallBack(new ITopicDetailAdapterCallBack() {
            @Override
            public void onInvitationCarClick(int type) {
                // Card type 11 opens the settings popup and type 10 invites a guest; other types
                // do nothing.
                if (11 == type) {
                    if (mDetailSettingPopupWindow == null) {
                        mDetailSettingPopupWindow = newTopicSetting();
                    } else {
                        mDetailSettingPopupWindow.updateData();
                    }
                    mDetailSettingPopupWindow.setDownloadState(mDownloadType);
                    mDetailSettingPopupWindow.showOnBottom(mRecyclerView);
                } else if (10 == type) {
                    mPresenter.inviteGuest(getActivity());
                }
            }

            @Override
            public void onVoiceOperate(NewTopicMessageModel bean) {
                voicePlay(bean);
            }

            @Override
            public boolean isShowReCall(NewTopicMessageModel model) {
                // Recall is offered only with a non-blank role, and then to a live creator or
                // manager, the topic creator, or the sender.
                if (!TextUtils.isEmpty(mTopicRole)) {
                    String sendBy = model.getCreateBy();
                    String roleEntity = mTopicDetailInitBean.getLiveTopicView().getRoleEntity().getEntityRole();
                    return RoleUtils.LiveRoleCreater.equals(roleEntity) || RoleUtils.LiveRoleManager.equals(roleEntity)
                            || "topicCreater".equals(mTopicRole)
                            || AccountManager.getInstance().getAccountInfo().getUserId().equals(sendBy);
                }
                return false;
            }

            @Override
            public boolean raise(NewTopicMessageModel bean) {

                // Liking goes to the presenter; the callback always returns false.
                mPresenter.likeMessage(bean);
                return false;
            }

            @Override
            public void closeGuide(NewTopicMessageModel entity) {
                // The guide entry is removed, and "N" is stored so showTopicInitData does not show
                // it again for this topic.
                mList.remove(entity);
                mTopicDetailAdapter.notifyDataSetChanged();
                SharedPreferenceUtil.getInstance(getActivity()).setString(
                        "show_guide_" + mTopicId, "N");
            }

            @Override
            public void showImageGuide() {
                vGuide.setVisibility( View.VISIBLE);
            }

            @Override
            public String isDownloadingFileModule(final NewTopicMessageModel model) {
                // The checks run in order: the same object as mPrePlayingModel gives PREPLAYING,
                // otherwise a match in the failed list gives FAILED, and a match in the uploading
                // list gives SENDING over either. A model in both lists reports SENDING.
                String result = NORMAL;
                if (mPrePlayingModel == model) {
                    result = PREPLAYING;
                } else {
                    // 判定是否发送失败了
                    for (UploadModel m : mFailedUploadModules) {
                        if (m.getUniqueId().equals( model.getUniqueId())) {
                            result = FAILED;
                            break;
                        }
                    }
                }
                // 判定是否发送中
                for (UploadModel m : mUploadingModules) {
                    if (m.getUniqueId().equals( model.getUniqueId())) {
                        result = SENDING;
                        break;
                    }
                }
                return result;
            }

            @Override
            public int getProgress(NewTopicMessageModel messageModel) {
                // Only uploading messages have progress; others, and models not yet in the map,
                // give 0.
                for (UploadModel uploadModel : mUploadingModules) {
                    if (uploadModel.getUniqueId().equals( messageModel.getUniqueId())) {
                        return mUploadingMap.containsKey( uploadModel) ? mUploadingMap.get(uploadModel) : 0;
                    }
                }
                return 0;
            }

            @Override
            public NewTopicMessageModel getPlayingModule() {
                return mPlayingVoiceModule;
            }

            @Override
            public void onReply(NewTopicMessageModel model) {

            }

            @Override
            public void focus() {
                mPresenter.attentionLive();
            }

            @Override
            public void onTimeChange(String timeStr) {
                // Prefixes the countdown label to the adapter's time text.
                String countDown = "倒计时: " + timeStr;
                setCountDownText( countDown);

            }

            @Override
            public void onTimeFinish() {
                // When the countdown ends, the online count from the detail replaces it.
                mPresenter.setOnlineNum(mTopicDetailInitBean.getOnLineNum());
            }

            @Override
            public void onRecall(NewTopicMessageModel model) {
                // Unlike isShowReCall, the sender may recall even with a blank role.
                if (!TextUtils.isEmpty( mTopicRole) || model.getCreateBy().equals(
                        AccountManager.getInstance().getAccountInfo().getUserId())) {
                    String sendBy = model.getCreateBy();
                    String roleEntity = mTopicDetailInitBean.getLiveTopicView().getRoleEntity().getEntityRole();
                    if (RoleUtils.LiveRoleCreater.equals( roleEntity) || RoleUtils.LiveRoleManager.equals( roleEntity)
                            || "topicCreater".equals( mTopicRole)) {
                        showRecallDialog( model);
                    } else if (AccountManager.getInstance().getAccountInfo().getUserId().equals( sendBy)) {
                        showRecallDialog( model);
                    }
                }
            }

            @Override
            public void onImageZoom(NewTopicMessageModel model) {
                // Collects every image message's URL, or its local path while there is none, in
                // list order. index ends as the 1-based position of the clicked image, so the
                // third image opens at 2. With no match it opens at 0.
                String speakIdOrCreateTime = model.getId();
                List<String > list = new ArrayList<>();
                int index = 1;
                for (int i = 0; i < mList.size(); i++) {
                    NewTopicMessageModel messageModel;
                    messageModel = mList.get(i);
                    if ("image".equals(messageModel.getType())) {
                        if (messageModel.getContent() != null) {
                            list.add(messageModel.getContent());
                        } else {
                            list.add(messageModel.getLocalImagePath());
                        }
                        if (speakIdOrCreateTime != null && speakIdOrCreateTime.equals(messageModel.getId())) {
                            index = list.size();
                        }
                    }
                }
                ImagePagerActivity.startThisActivity(getActivity(), list.toArray(new String[list.size()]), index - 1);
            }

            /**
             * 消息重发
             */
            @Override
            public void onResend(NewTopicMessageModel bean) {
                // Confirming retries every pending upload, starting from the first failed one.
                CommonAffirmDialog.Builder( 2)
                        .setTitle("重发该消息？").setContent("重发消息，将会从失败的第一条开始重发")
                        .setIAffirmDialogClick( new CommonAffirmDialog.IAffirmDialogClick() {
                            @Override
                            public void onOkClick() {
                                mPresenter.uploadPending((UploadModel) null);
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        }).show(getActivity().getSupportFragmentManager(), "");
            }

            @Override
            public void onReward(NewTopicMessageModel model) {
                reward(model);
            }

            @Override
            public void onEditTitle(final NewTopicMessageModel topicMessageModel) {
                // Only your own messages open the user-info dialog; the fetch's subscription is
                // handed to the presenter.
                String sendBy = topicMessageModel.getCreateBy();
                String nowUid = AccountManager.getInstance().getAccountInfo().getUserId();
                if(!StringUtils.isBlank(sendBy) && sendBy.equals(nowUid)) {
                    topicMessageModel.setTopicId(mTopicId);
                    Subscription sub = mPresenter.fetchUserData(topicMessageModel).subscribe(new ResultSubscriber<TopicUserInfoBean>() {
                        @Override
                        public void onSuccess(TopicUserInfoBean usreInfoBean) {
                            if (mUserInfoDialog == null) {
                                mUserInfoDialog = new UserInfoDialog(getActivity());
                            }
                            mUserInfoDialog.assignData(topicMessageModel, usreInfoBean);
                            mUserInfoDialog.show();
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            showError(TOPICINITDATA_TARGET, "数据加载失败ヽ(≧Д≦)ノ", "");
                        }
                    });
                    mPresenter.addSubscribe(sub);
                }
            }

            @Override
            public void onVoiceProgressOperate(NewTopicMessageModel model, int seek) {
                try {
                    // Seeking applies only to the playing message: the seek point is stored in its
                    // duration field and playback restarts there. Any exception shows a toast and
                    // is reported.
                    if (mPlayingVoiceModule == model) {
                        model.setDuration(seek);
                        MinimalModeManager.getInstance().play(model.getId(), seek);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.shortShow( "拖动进度条失败");
                    Utils.sendReport(e);
                }
            }

            @Override
            public void onVideoPlay(NewTopicMessageModel model) {
                // Playback stops first. A video src extracted from the content opens the video
                // screen; an empty one shows a toast.
                playStop();
                String path = StringUtils.getVideoSrc(model.getContent());
                if (!TextUtils.isEmpty(path)) {
                    TopicDetailVideoActivity.startThisActivity(getActivity(), path);
                } else {
                    ToastUtil.shortShow( "视频路径为空");
                }
            }

            @Override
            public void onPushTopic(NewTopicMessageModel model) {
                // The push helper gets the topic name, id and background image, typed as "topic".
                PushHelper pushHelper = new PushHelper(getActivity());
                LiveFeedTypeModel liveFeedTypeModel = new LiveFeedTypeModel(mTopicDetailInitBean.getLiveTopicView().getTopic(), mTopicId, mTopicDetailInitBean.getLiveTopicView().getBackgroundUrl(), "topic");
                pushHelper.setData( liveFeedTypeModel);
            }

            @Override
            public void onTurnToIntroduce(NewTopicMessageModel bean) {
                // Opens the introduction screen without share keys.
                Intent intent = NewIntroduceActivity.newIntent( getActivity(), mTopicId);
                startActivity( intent);
            }

            @Override
            public boolean getIsRecording() {
                // Returns whether a recording is running, and shows the stop-recording toast when
                // it is.
                boolean recordState = mAudioManager.isRecording();
                if (recordState) {
                    ToastUtil.shortShow( "请先停止录音再进行操作");
                }
                return recordState;
            }
        });
    }

    private void recallModule(final String modelId, String topicId, String liveId, final NewTopicMessageModel topicMessageModel) {

        // Playback is paused before anything is removed.
        MinimalModeManager.getInstance().pause();
        mTopicDetailAdapter.onSeekPause();
        // 撤回时未发送成功的不需要请求服务端，直接本地删除
        boolean isConnected =NetWorkUtil.isNetworkConnected();
        // The uploading list is searched first and stops at the first match. The failed list is
        // searched only if that finds nothing, and every match there is removed.
        boolean findInList = false;

        Iterator<UploadModel> uploadingIterator = mUploadingModules.iterator();
        while (uploadingIterator.hasNext()) {
            UploadModel module = uploadingIterator.next();
            if (!TextUtils.isEmpty(module.getUniqueId()) && module.getUniqueId().equals(topicMessageModel.getUniqueId())) {
                uploadingIterator.remove();
                findInList = true;
                break;
            }
        }
        if (!findInList) {
            Iterator<UploadModel> failedIterator = mFailedUploadModules.iterator();
            while (failedIterator.hasNext()) {
                UploadModel module = failedIterator.next();
                if (!TextUtils.isEmpty(module.getUniqueId()) && module.getUniqueId().equals(topicMessageModel.getUniqueId())) {
                    failedIterator.remove();
                    findInList = true;
                }
            }
        }



        // For a local match the upload is stopped and its db row deleted only when dbId is not 0;
        // the message is then dropped from the list.
        if (findInList) {
            // 本地删除数据, 尝试停止上传
            int id = topicMessageModel.getDbId();
            if (id != 0) {
                UploadHelper.getInstance().stopUpload( id);

                String idStr = String.valueOf(id);
                UploadFileDao.getInstance().deleteById( idStr);
            }
            mList.remove( topicMessageModel);
            mTopicDetailAdapter.notifyDataSetChanged();
            ToastUtil.shortShow( "撤回成功");
        } else if (!isConnected) {
            ToastUtil.shortShow( "请检查网络！");
        } else {
            // The server recall removes the message on success; an ApiException shows an error,
            // and any other error is only logged.
            showLoadingDialog(ResourceHelper.getString(R.string.reback_hint));

            final RecallMessageModel recallModel = new RecallMessageModel();
            recallModel.setSpeakId( modelId);
            recallModel.setTopicId( topicId);
            recallModel.setLiveId( liveId);
            mPresenter.recallMessage(recallModel)
                    .subscribe( new rx.functions.Action1<Object>() {
                        @Override
                        public void call(Object topicBaseModel) {

                            mList.remove( topicMessageModel);
                            hideLoadingDialog();
                            mTopicDetailAdapter.notifyDataSetChanged();
                            ToastUtil.shortShow( "撤回成功");
                        }
                    }, new rx.functions.Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideLoadingDialog();
                            if (throwable instanceof ApiException) {
                                showError( EXECUTETOPICMESSAGERECALL_TARGET, throwable.getMessage(), "撤回消息失败");
                            } else {
                                Logger.e( throwable.getMessage());
                            }
                        }
                    });
        }
    }

    private void showRecallDialog(final NewTopicMessageModel topicMessageModel) {
        // After confirmation, a unique id equal to the server id only hides the loading dialog. A
        // different or blank unique id goes to recallModule.
        final String modelId = topicMessageModel.getId();
        final String unicodeId = topicMessageModel.getUniqueId();
        CommonAffirmDialog.Builder( 4)
                .setContent( getResources().getString(R.string.studio_detail_recall_title))
                .setIAffirmDialogClick( new CommonAffirmDialog.IAffirmDialogClick() {
                    @Override
                    public void onOkClick() {
                        if (!StringUtils.isBlank( unicodeId)) {
                            if (!unicodeId.equals( modelId)) {
                                recallModule( modelId, mTopicId, mLiveId, topicMessageModel);
                            } else {
                                hideLoadingDialog();
                            }
                        } else {
                            recallModule( modelId, mTopicId, mLiveId, topicMessageModel);
                        }
                    }

                    @Override
                    public void onCancelClick() {
                    }
                }).show( getActivity().getSupportFragmentManager(), "");

    }

    private void backToPosition(int index, int firstPosition, int lastPosition, String text) {
        // An index of -1 changes nothing. Inside the visible range the bar hides; above it the up
        // arrow shows, below it the down arrow. For example, index 3 with items 10 to 20 visible
        // shows the up arrow.
        if (index >= 0) {
            tvDetailPlayPosition.setText( text);
            if (index >= firstPosition && index <= lastPosition) {
                mBackPositionArea.setVisibility( View.GONE);
            } else if (index < firstPosition) {
                mBackPositionArea.setVisibility( View.VISIBLE);
                mPositionMark.setImageResource( R.mipmap.icon_voice_position_up);
            } else if (index > lastPosition) {
                mBackPositionArea.setVisibility( View.VISIBLE);
                mPositionMark.setImageResource( R.mipmap.icon_voice_position_down);
            }
        }
    }


    @BehaviorTrace("xq_download")
    private void onDownloadClick() {
        // State 3 and state 2 only show a toast; anything else cleans up the guide and starts a
        // download.
        if (mDownloadType == 3) {
            ToastUtil.shortShow( "已完成下载");
        } else if (mDownloadType == 2) {
            ToastUtil.shortShow( "已加入下载队列");
        } else {

            mPresenter.cleanupGuide();

            DownloadPresenter downloadPresenter = new DownloadPresenter();
            // When startTopicDownload returns true, nothing more happens. Otherwise the topic's
            // audio is listed as page 1 of size 1000 in the "after" direction, and the
            // subscription is handed to the presenter.
            if (downloadPresenter.startTopicDownload(mTopicId, getActivity())) {
                return;
            }
            Subscription downloadPresenterSub = downloadPresenter.loadTopicAudios(mTopicId, "audio", "0", new PageParams( 1, 1000), GET_DATA_TYPE_AFTER, doOnSubscribe, doOnTerminate)
                    .subscribe(new NewTopicDetailFragment$7(this));
            mPresenter.addSubscribe(downloadPresenterSub);
        }
    }

    /**
     * 加载消息列表
     */
    private void tryGetMessageList(final boolean isScrollBottom) {
        // The branch sets where loading starts. A current song loads after its create time. A live
        // topic loads from the cache time, or before the start if there is none. A non-blank role
        // loads the latest messages. Anyone else loads after the cache time.
        Song song = MinimalModeManager.getInstance().getCurrentPlaySong();
        if (song != null) {
            String createTime = song.getCreateTime();
            mPresenter.loadMessagesWithDefaults(GET_DATA_TYPE_AFTER, mLiveId, createTime, isScrollBottom, true);

        } else if (mPresenter.isLiving()) {

            String cacheCreateTime = mPresenter.getCacheTime();
            if (TextUtils.isEmpty(cacheCreateTime)) {
                mPresenter.loadMessagesWithDefaults(GET_DATA_TYPE_BEFORE, mLiveId, "", isScrollBottom, true);

            } else {
                mPresenter.loadMessagesWithDefaults(GET_DATA_TYPE_AFTER, mLiveId, cacheCreateTime, isScrollBottom, true);
            }
        } else if (!StringUtils.isBlank(mTopicRole)) {
            mPresenter.loadLatestMessages(GET_DATA_TYPE_BEFORE, mLiveId, "", isScrollBottom, true);
        } else {
            String cacheCreateTime = mPresenter.getCacheTime();
            mPresenter.loadMessagesWithDefaults(GET_DATA_TYPE_AFTER, mLiveId, cacheCreateTime, isScrollBottom, true);
        }
    }

    final void setDownloadStatus(int status) {
        // Behaves as a plain assignment of status.
        if (status != mDownloadType) {
            mDownloadType = status;
        }
    }

    private void initDownloadStatus() {
        // For a stored record with status 2, counts the voice files still on disk. All present
        // gives 3; otherwise the count is written back and the result is 1. For example 4 of 5
        // files stores 4 and gives 1. Status 1 gives 2, and no record gives 1.
        int result = 1;
        final DownloadTopicRealmModel downloadTopicRealmModel
                = realm.where(DownloadTopicRealmModel.class).equalTo( "topicId", mTopicId).findFirst();
        if (downloadTopicRealmModel != null && downloadTopicRealmModel.getDownloadStatue() == 2) {
            int downloadCount = 0;
            for (DownloadVoiceRealmModel row : downloadTopicRealmModel.getVoiceList()) {
                String voicePath = row.getSavePath();
                if (voicePath != null && new File(voicePath).exists()) {
                    downloadCount++;
                }
            }
            int voiceNum = downloadTopicRealmModel.getVoiceNum();
            if (downloadCount == voiceNum) {
                result = 3;
            } else {
                realm.beginTransaction();
                downloadTopicRealmModel.setDownloadNum( downloadCount);
                realm.commitTransaction();
                result = 1;
            }
        } else if (downloadTopicRealmModel != null && downloadTopicRealmModel.getDownloadStatue() == 1) {
            result = 2;
        }
        setDownloadStatus( result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startNewTopic(DownloadTopicState downloadTopicStarted) {
        // Events for other topics are ignored. Status -1 and 0 map to 1, 1 to 2, and 2 to 3; any
        // other status leaves the state unchanged.
        if (mTopicId.equals( downloadTopicStarted.getTopicId())) {
            if (downloadTopicStarted.getStatus() == -1) {
                setDownloadStatus( 1);
            } else if (downloadTopicStarted.getStatus() == 2) {
                setDownloadStatus( 3);
            } else if (downloadTopicStarted.getStatus() == 1) {
                setDownloadStatus( 2);
            } else if (downloadTopicStarted.getStatus() == 0) {
                setDownloadStatus( 1);
            }
        }
    }

    @QLBehaviorTrac("goto_live_home")
    private void showCommonTriangle(View view) {
        // Does nothing until the topic has loaded. Without a channel id it opens the live home
        // page; otherwise the popup is built once and shown below the avatar.
        if (!mPresenter.isTopicLoaded()) {
            return;
        }
        if (TextUtils.isEmpty( mTopicDetailInitBean.getLiveTopicView().getChannelId())) {
            LiveHomeActivity.start( getActivity(), mLiveId);
            return;
        }
        if (mCommonTrianglePopupWindow == null) {
            mCommonTrianglePopupWindow = new CommonTrianglePopupWindow( getActivity());
            mCommonTrianglePopupWindow.setTopicDetail( mLiveId, mTopicDetailInitBean.getLiveTopicView().getChannelId());
        }
        mCommonTrianglePopupWindow.showOnBottom( view);
    }

    @Override
    public void onAttach(Context context) {

        // The listener is set before super.onAttach. Each touch restarts a 20-second timer that
        // scrolls back to the playing message.
        NewTopicDetailActivity.OnHideKeyboardListener onHideKeyboardListener = new NewTopicDetailActivity.OnHideKeyboardListener() {
            @Override
            public boolean hideKeyboard(MotionEvent ev, View view) {
                mHandler.removeCallbacks( backPlayPosition);
                mHandler.postDelayed(backPlayPosition, 20000);
                // Both bottom bars hide only for a touch outside the host bar while no recording
                // runs and the bar allows hiding. Returning false leaves the event to be handled
                // as usual.
                if (mPresenter.isTouchOutside( view, ev, mBottomView) && !mAudioManager.isRecording() && mBottomView.isCanHide()) {
                    mBottomView.hide();
                    vChatBottomView.hide();
                }
                return false;
            }
        };
        ((NewTopicDetailActivity) getActivity()).setOnHideKeyboardListener( onHideKeyboardListener);
        super.onAttach( context);
    }

    Runnable backPlayPosition = new Runnable() {
        @Override
        public void run() {

            // Scrolls to the playing message only if it is still in the list.
            if (mPlayingVoiceModule != null && mRecyclerView != null) {
                int index = mList.indexOf( mPlayingVoiceModule);
                if (index >= 0) {
                    mRecyclerView.moveToPosition( index);

                }
            }
        }
    };

    private String getFileSuffix(String filePath) {
        int lastDotIndex;
        // Returns the text from the last dot to the end in lower case, e.g. "/a/Rec.MP3" gives
        // ".mp3"; an empty path or one without a dot gives null.
        if (!TextUtils.isEmpty(filePath) && (lastDotIndex = filePath.lastIndexOf(".")) >= 0) {
            return filePath.substring( lastDotIndex, filePath.length()).toLowerCase();
        }
        return null;
    }

    public NewTopicMessageModel getNewTopicMessageModel(String imagePath, String content, String uniqueId, String msgType, int duration, String fileId) {
        // Message construction is delegated to the presenter.
        return mPresenter.buildMessage(imagePath,content,uniqueId,msgType,duration,fileId);
    }


    @Override
    public void onDestroy() {
        // Opens its own Realm instance and sorts this topic's download rows by time, newest first,
        // before handing them to DownloadVoiceManager.
        Realm realm = MyApplication.newRealm();
        RealmResults<DownloadTopicRealmModel> rows = realm.where(DownloadTopicRealmModel.class).equalTo("topicId", mTopicId).findAll();
        RealmResults<DownloadTopicRealmModel> voiceRows = rows.sort("time", io.realm.Sort.DESCENDING);
        if (voiceRows != null && voiceRows.size() > 0) {
            DownloadVoiceManager.getInstance().updateDownloadAudio(null, null, realm, voiceRows);
        } else {
            // updateDownloadAudio closes the instance when its requests end; without rows it is
            // closed here.
            realm.close();
        }
        // Seek UI, all uploads and the service binding are released, and the adapter's countdown
        // timer is cancelled and cleared.
        mTopicDetailAdapter.onSeekDestroy();
        UploadHelper.getInstance().stopAllUpload();
        UploadHelper.getInstance().unBindService( getActivity(), mTopicId);
        super.onDestroy();
        MinimalModeManager.getInstance().unRegister(this);
        if ( mTopicDetailAdapter.mCountDownTimer != null) {
            mTopicDetailAdapter.mCountDownTimer.cancel();
            mTopicDetailAdapter.mCountDownTimer = null;
        }
    }

    @Override
    public void onDestroyView() {
        // The position is saved first; clearing mHandler's queue drops a pending backPlayPosition,
        // and EventBus is unregistered to match init.
        saveLastPositionCreateTime();
        mPresenter.cleanupGuide();
        mBottomView.destroy();
        vChatBottomView.destroy();
        mPPT.destroy();
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister( this);
        mTopicDetailAdapter.onDestory();
        mAudioManager.destroy();
        super.onDestroyView();
    }

    private void saveLastPositionCreateTime() {
        // Stores one less than createTime as the cache time, e.g. 4000 stores "3999".
        if (createTime > 0) {
            mPresenter.setCacheTime((createTime - 1) + "");
        }
    }

    private static final int REQUEST_CODE = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The photo-picker result carries the selected paths under "SELECTED_PHOTOS".
        if (resultCode == Activity.RESULT_OK && requestCode == me.iwf.photopicker.PhotoPicker.REQUEST_CODE) {
            if (data != null && data.getExtras() != null) {

                ArrayList<String> selectPhotoList = data.getStringArrayListExtra( "SELECTED_PHOTOS");

                List<UploadModel> uploadModels = new ArrayList<>();
                // Each photo gets an upload model and a list entry sharing one unique id. Adding
                // it to mUploadingModules at once makes it show as sending before onStart fires,
                // and all photos are uploaded as one batch.
                for (String path : selectPhotoList) {
                    UploadModel uploadModel = UploadModel.create("", path, mLiveId, mPPT.getCuttentItemFileId(), mTopicId, 1, "image");
                    uploadModels.add(uploadModel);
                    NewTopicMessageModel msgEntity =  getNewTopicMessageModel(path, null, uploadModel.getUniqueId(), "image", 0, mPPT.getCuttentItemFileId());
                    mList.add(msgEntity);
                    mUploadingModules.add(uploadModel);
                }
                mTopicDetailAdapter.notifyDataSetChanged();
                mRecyclerView.moveToPosition(mList.size() - 1);

                UploadHelper.getInstance().upload( uploadModels);

            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            if(data != null) {
                Uri data1 = data.getData();
                // The picked audio's content URI is resolved to a file path before its size is
                // checked.
                final String path   = RealFilePathUtil.getPath(getActivity(),data1);

                final File audioFile = new File(path);

                if (audioFile.exists() && audioFile.length() > 0) {

                    final UploadModel uploadModel = new UploadModel();
                    // The suffix selects the upload type: .amr "audio", .aac "appAudio", .m4a
                    // "m4aAudio", .mp3 "mp3Audio". Any other suffix opens a dialog whose OK button
                    // starts the picker again.
                    String suffix = getFileSuffix(path);
                    if (".amr".equals(suffix)) {
                        uploadModel.setType("audio");
                    } else if (".aac".equals(suffix)) {
                        uploadModel.setType("appAudio");
                    } else if (".m4a".equals(suffix)) {
                        uploadModel.setType("m4aAudio");
                    } else if (".mp3".equals(suffix)) {
                        uploadModel.setType("mp3Audio");
                    } else {
                        CommonAffirmDialog.Builder(2).setTitle("音频格式错误")
                                .setContent("目前仅支持上传mp3音频文件，请重新选择").setOkText("重新选择")
                                .setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                                    @Override
                                    public void onOkClick() {
                                        selectRecord();
                                    }

                                    @Override
                                    public void onCancelClick() {
                                    }

                                }).show(getActivity().getSupportFragmentManager(), "");
                        return;

                    }

                    final String uniqueId = UniqueUtils.getImageViewUnique();

                    // A MediaPlayer reads the length in ms, which becomes whole seconds, e.g.
                    // 65400 gives 65. The player is released in the listener, or right away on
                    // IOException.
                    MediaPlayer mp = new MediaPlayer();
                    try {
                        mp.setDataSource(path);
                        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                int duration = mp.getDuration();
                                int second = duration / 1000;
                                uploadModel.setUserId(AccountManager.getInstance().getAccountInfo().getUserId());
                                uploadModel.setTopicId(mTopicId);
                                uploadModel.setUploadType(1);
                                uploadModel.setFilePath(path);
                                uploadModel.setFileSize(audioFile.length());
                                uploadModel.setLiveId(mLiveId);
                                uploadModel.setUniqueId(uniqueId);
                                uploadModel.setCreateTime(System.currentTimeMillis());
                                uploadModel.setDuration(second);
                                NewTopicMessageModel messageModule = getNewTopicMessageModel( null, "", uniqueId, "audio", second, mPPT.getCuttentItemFileId());
                                mPresenter.addPendingMessage(messageModule, uploadModel);
                                mp.release();
                            }
                        });
                        mp.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                        mp.release();
                        ToastUtil.shortShow( "音频文件读取失败");
                    }
                } else {
                    ToastUtil.shortShow( "文件不存在");
                }
            }
        }

    }

    /**
     * 选择音频文件
     */
    final void selectRecord() {
        // Opens the system picker for audio; its result returns to onActivityResult under
        // REQUEST_CODE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 发送分享视频链接
     */
    final void videoShow() {
        // Empty input and input failing MatchUtil.matchCommon only show toasts; valid embed code
        // is sent as a "video" message, and the list scrolls to its end.
        CommonAffirmDialog.Builder( 3)
                .setTitle( "视频")
                .setTextHint("此处请黏贴优酷或腾讯视频的通用代码(视频网站-分享-复制通用代码)")
                .setIAffirmDialogInput(new CommonAffirmDialog.IAffirmDialogInput() {
                    @Override
                    public void input(String path) {
                        if (TextUtils.isEmpty(path)) {
                            ToastUtil.shortShow( "路径不能为空");
                        } else {
                            if (!MatchUtil.matchCommon(path)) {
                                ToastUtil.show( "仅支持优酷或腾讯视频的通用代码");
                            } else {
                                NewTopicMessageModel msg =  getNewTopicMessageModel( null, path, UniqueUtils.getImageViewUnique(), "video", 0, mPPT.getCuttentItemFileId());
                                mPresenter.sendMediaMessage(path, msg);
                                mRecyclerView.moveToPosition(mList.size() - 1);
                            }
                        }
                    }
                })
                .show( getActivity().getSupportFragmentManager(), "");
    }

    public static final String STYLE_NORMAL = "normal";
    public static final String STYLE_PPT = "ppt";

    private String mCurrentTopicStyle;

    private void setPptUi() {
        // The PPT panel is shown at full screen width, with a height of width*5/11 in integer
        // maths, e.g. 1080 gives 490.
        mPPTBtn.setVisibility( View.VISIBLE);
        mPPTBtn.setText( "隐藏");

        mPPT.setVisibility( View.VISIBLE);
        WindowManager wm = (WindowManager) getActivity().getSystemService( Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams linearParams = mPPT.getLayoutParams();
        linearParams.height = width * 5 / 11;
        linearParams.width = width;
        mPPT.setLayoutParams( linearParams);
    }

    // 各播放倍速对应的图标资源id
    private int[] speedIds = {R.mipmap.speed07, R.mipmap.speed10, R.mipmap.speed12, R.mipmap.speed15, R.mipmap.speed20};

    @Override
    public void onMusicResume() {
        // Resume and pause only update the adapter's real-playing flag and redraw the playing
        // item.
        setPlaying(true);
    }

    @Override
    public void onMusicPause() {
        setPlaying(false);
    }

    @Override
    public void onSeekPause() {

    }

    @Override
    public void onSeekResume() {

    }

    @Override
    public void onNewMessage() {

    }

    /**
     * 处理开始播放
     */
    private void dealPlayStart(final NewTopicMessageModel item) {
        // The slide panel jumps to the slide linked to this message.
        mPPT.goToPpt(item.getFileId());

        // An unread message is marked read in memory, and a "read_mark" cache entry keyed by its
        // id is written if missing.
        if (!item.isRead()) {

            String key = ACache.get().getAsString(item.getId() + "read_mark");
            if (StringUtils.isBlank(key)) {
                ACache.get().put(item.getId() + "read_mark", "1");
            }

            item.setRead(true);
        }

        // Once the pre-playing message actually starts, it stops reporting PREPLAYING.
        if (item == mPrePlayingModel) {
            mPrePlayingModel = null;
        }
        mPlayingVoiceModule = item;
        mTopicDetailAdapter.onPlayStart(item);
        setLastPlayTime();
    }

    private void setLastPlayTime() {
        if (mPlayingVoiceModule != null) {
            // The create time is parsed as a long; a non-numeric value is logged and createTime
            // keeps its old value.
            String time = mPlayingVoiceModule.getCreateTime();
            if (!StringUtils.isBlank(time)) {
                try {
                    createTime = Long.valueOf(time) - 1000;/**修改该id所在播放时间往前移一秒，便于找到位置 **/
                } catch (Exception e) {
                    Logger.e("退出保存看到位置creatime出错，createTime:" + time);
                }
            }
        }
    }

    /**
     * Message picked by voicePlay that has not started yet; dealPlayStart clears it when it does.
     */
    private NewTopicMessageModel mPrePlayingModel;

}
