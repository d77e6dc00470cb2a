/*
 * Runs the screen of one live topic. onCreate reads the account and the topic id from the intent
 * and binds the views, then requests the topic init data and the PPT pages; a successful init
 * picks the ppt or normal layout and loads the message history and the newest comments. A sent
 * item is added to mHistoryModels first with its sending flags set; audio and image files go
 * through uploadAliyun and trySendAliyun to OSS, and each media message is then posted to mHandler
 * as SEND_MULTI_MEDIA, where trySendContent marks that row, found by its list position, as sent or
 * failed. Recording is timed by a java.util.Timer whose task reaches the views only through
 * mHandler messages, in click mode through the start_voice button and in hold mode through
 * LongTouchModelListener. Event-bus subscribers append incoming chat rows, refresh the few
 * comments on show, follow role, speaker, PPT and connection changes, and end the topic.
 */
package com.zenvalor.live.activity.studio;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.google.gson.Gson;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.comment.CommentRequest;
import com.zenvalor.live.ui.activity.topic.courseware.CourseWareActivity;
import com.zenvalor.live.model.topiclist.comment.CommentViewBean;
import com.zenvalor.live.model.topiclist.PPTDataModel;
import com.zenvalor.live.bean.StudioDetailInitBean;
import com.zenvalor.live.manager.account.AccountInfo;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.oss.OSSManager;
import com.zenvalor.live.model.history.HistoryModel;
import com.zenvalor.live.utils.AliHelper;
import com.zenvalor.live.utils.LogUtil;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.widget.EmoticonsEditText;
import com.zenvalor.live.widget.LoadingDialog;
import com.zenvalor.live.widget.StudioCommentView;
import com.zenvalor.live.widget.StudioMenuPopupWindow;
import com.zenvalor.live.xrecyclerview.XRecyclerView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.simple.eventbus.EventBus;
import android.app.Dialog;
import android.content.Intent;
import com.zenvalor.live.ui.activity.image.ImagePagerActivity;
import com.zenvalor.live.activity.topic.helper.TopicPushHelper;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.ProgressWheel;
import android.os.Message;
import android.view.LayoutInflater;
import com.zenvalor.live.activity.channel.ChannelDetailActivity;
import com.zenvalor.live.activity.live.livedetail.LiveDetailActivity;
import com.zenvalor.live.activity.studio.bean.MessageBean;
import com.zenvalor.live.activity.studio.bean.MessageInfo;
import com.zenvalor.live.activity.studio.bean.RecallMessageBean;
import com.zenvalor.live.component.ACache;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.UniqueUtils;
import com.google.gson.reflect.TypeToken;
import com.zenvalor.live.activity.comment.bean.CommentBean;
import com.zenvalor.live.activity.comment.bean.CommentParam;
import com.zenvalor.live.activity.studio.bean.PPTImageBean;
import com.zenvalor.live.model.history.HistoryListBean;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.util.RoleUtils;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.EditText;
import com.photoselector.ui.PhotoSelectorActivity;
import com.photoselector.util.CommonUtils;
import com.zenvalor.live.activity.comment.CommentActivity;
import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.model.comment.CommentModel;
import org.litepal.crud.DataSupport;
import android.text.Editable;
import android.text.TextWatcher;
import java.io.File;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.zenvalor.live.config.ParamsConfig;
import com.zenvalor.live.model.ImageModel;
import com.zenvalor.live.utils.ImageCompressUtil;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.NumberPicker;
import com.photoselector.model.PhotoModel;
import com.zenvalor.live.activity.human.PersonCyActivity;
import com.zenvalor.live.activity.human.SetPwdLiveAct;
import com.zenvalor.live.activity.topic.TopicIntroducePagerActivity;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import java.lang.reflect.Field;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.zenvalor.live.util.PositionHelper;
import com.zenvalor.live.widget.CommonPromptDialog;
import java.io.FileInputStream;

/**
 * Topic screen with the message list, the PPT pager and bottom tabs for voice, writing, image, PPT
 * and material. This class handles the clicks of the views it binds.
 * Live room screen. Audio and images are uploaded to OSS first, then posted as messages. Chat,
 * comment, role and end events arrive through the event bus.
 * Live studio screen with a PPT pager, comment areas and hold-to-record voice messages. Most
 * updates arrive through event-bus subscribers keyed by tag.
 */
public class StudioDetailActivity extends BasicActivity implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1;

    /**
     * 直播的Id
     */
    private String mLiveId;

    /**
     * 主题的Id
     */
    private String mTopicId;

    /**
     * 直播topic的名字
     */
    private String mTopicName;

    /**
     * 用户的Id
     */
    private String userId;

    /**
     * 用户的名字
     */
    private String mUserName;

    /**
     * 用户的头像连接
     */
    private String mUserHeadPath;

    /**
     * 用户的token
     */
    private String token;

    /**
     * Topic password from the init response; it is only passed on, as the pwd extra, when the menu
     * opens SetPwdLiveAct.
     */
    private String mPassWord;

    /**
     * 声音和图片上传的pathServer
     */
    private String audioServerPath, imageServerPath;

    /**
     * Holds the same text as the preferences key that setPptUi reads and the ppt_hint click
     * writes, though both of those places spell the literal out.
     */
    private static final String SHOW_PPT_HINT = "show_ppt_hint";

    /**
     * 直播名称
     */
    private String mLiveName;

    /**
     * 直播头像
     */
    private String mLiveLogo;

    /**
     * 角色
     */
    private String mRoleStr;

    /**
     * 角色
     */
    private String mRole;

    /**
     * 旁听角色
     */
    private String mLiveRole;

    /**
     * UnicodeId
     */
    private String mUnicodeId;

    /**
     * 退出讲座Request
     */
    private DeleteLiveRequest mDeleteLiveRequest;

    /**
     * 查看聊天内容Requset
     */
    private MessageRequest mMessageRequest;

    /**
     * 获取讲座详情的Requset
     */
    private StudioDetailInitRequest mStudioDetailInitRequest;

    /**
     * Init response for the topic; it stays null until tryGetInitData succeeds. Most send, menu
     * and history paths call getLiveTopicView() on it directly, so they expect init to have
     * succeeded first.
     */
    private StudioDetailInitBean mStudioDetailInitBean;

    /**
     * 获取StudioDetail的Request
     */
    private StudioDetailRequest mStudioDetailRequest;

    /**
     * 获取评论列表的Request
     */
    private CommentRequest mCommentRequest;

    /**
     * One Gson instance is used to parse the event-bus payloads and to write and read the
     * fail_list cache entry of unsent rows.
     */
    private Gson mGson;

    /**
     * 历史消息的接口有没有完成
     */
    private boolean mRequestMessageListFinish;

    /**
     * 历史消息接口是否请求成功
     */
    private boolean mRequestMessageListSuccess;

    /**
     * 讲座评论主题样式
     */
    private final static String STYLE_NORMAL = "normal";

    /**
     * PPT评论主题样式
     */
    private final static String STYLE_PPT = "ppt";

    /**
     * 当前样式
     */
    private String mCurrentTopicStyle = STYLE_NORMAL;

    /**
     * 讲座评论
     */
    private final static int COMMENT_TYPE_LECTURE = 1;

    /**
     * PPT评论
     */
    private final static int COMMENT_TYPE_PPT = 2;

    /**
     * 讲座评论接口是否请求完成
     */
    private boolean mRequestCommentListFinish;

    /**
     * PPT评论接口是否请求完成
     */
    private boolean mRequestPptListFinish;

    /**
     * PPT接口是否请求成功
     */
    private boolean mRequestPptListSuccess;

    /**
     * Built in initHandler with the no-argument Handler constructor, so it runs on the thread that
     * ran onCreate. The timer task and the OSS callbacks post to it, so that views and the message
     * list only change on that thread.
     */
    private Handler mHandler = null;

    /**
     * 键盘ViewStub
     */
    private ViewStub mWriteVs;

    /**
     * Frame holding the PPT pager; setPptUi shows it and the btn_ppt click toggles it.
     */
    private FrameLayout mPptArea;
    /**
     * Follow button. tryGetInitData hides it when the live role is creator, manager or follower,
     * and a successful follow request hides it too.
     */
    private FrameLayout mAttentionArea;

    /**
     * 底部面板
     */
    private RelativeLayout mModelAreaView;

    /**
     * mPictureSelectView is bound in handelPictureUI; mVoiceRecordCancelView comes from the
     * recording stub. mInputing shows while another user holds the speaker state, as reported by
     * changeSpeaker.
     */
    private TextView mPictureSelectView, mVoiceTextHint, mInputing, mVoiceRecordCancelView;

    /**
     * 键盘是否打开过
     */
    private boolean mWriteVsState = false;

    /**
     * 这个键盘是否被选择出来了
     */
    private boolean mWriteVsSelected = false;

    /**
     * EditText
     */
    private EmoticonsEditText mWriteContentView;

    /**
     * 发送
     */
    private Button mWriteSendView;

    /**
     * 历史消息
     */
    private List<HistoryModel> mHistoryModels = new ArrayList<>();

    /**
     * 用来model评论的集合
     */
    private List<CommentViewBean> mCommentViewBeans = new ArrayList<>();

    /**
     * Bound to the same view id as mArrowRight, so both fields refer to one arrow and that view
     * gets this activity as its click listener twice.
     */
    private ImageView mHideLivePeopleView;

    /**
     * 语音按键
     */
    private ImageView mVoiceImageIcon;

    /**
     * mVoiceAnimationView and mModeMark are bound in handleRecordUI, so they stay null until the
     * voice stub has been inflated; the other three are bound in initUI.
     */
    private ImageView mVoiceAnimationView, mArrowRight, mWriteImageIcon, mModeMark, mPPTArrowRight;

    /**
     * mLongModelStartVoiceView and mStartVoiceView come from the recording stub and exist only
     * after it is inflated; the tab icons are bound in initUI.
     */
    private ImageView mMaterialImageIcon, mPPTImageIcon, mTabImageImage, mLongModelStartVoiceView, mStartVoiceView;

    /**
     * mOnlineNum and mPptOnlineNum show the same count; the init response and every chat or
     * comment event write both, whichever layout is on screen.
     */
    private TextView mVoiceText, mMaterialText, mPPTText, mWriteText, mPptOnlineNum, mPptText;
    /**
     * mCommentArea holds the comment rows of the normal layout and mPptCommentArea those of the
     * ppt layout; initCommentData rebuilds them from mCommentViewBeans.
     */
    private LinearLayout mCommentArea, mPptCommentArea, mRightContentAreaView,
            mBottomArea, mNetInfoView, mMainContent, mPptRightPeopleCount, mBottomTab, mPptHint;
    /**
     * setPptUi shows mPptRightArea and mPptBottom, setChairUi shows mChairRightArea and
     * mChairBottom; only one pair is made visible per init, depending on the topic style.
     */
    private RelativeLayout mRecordView, mChatView, mPptRightArea, mChairRightArea, mChairBottom, mPptBottom;

    /**
     * TextView
     */
    private TextView mTabImageText, mRecordEndSecondView, mRecordStartSecondView, mOnlineNum, mLongTouchModelView, mClickModelView, mLongTouchHintView;

    /**
     * Back button of the text input stub, bound in handelWriteUI; its click hides the stub and the
     * keyboard and shows the tab row again.
     */
    private TextView mWriteBackView;

    /**
     * 讲座RecyclerView
     */
    private XRecyclerView mRecyclerView;

    /**
     * Recording panel stub. A ViewStub can be inflated only once, so mVoiceStartVsState records
     * that inflate has run and later taps only change its visibility.
     */
    private ViewStub mVoiceStartVs;

    /**
     * ViewPager
     */
    private ViewPager mPptViewPager;

    /**
     * PPT适配器
     */
    private PPTPagerAdapter mPptAdapter;

    /**
     * 讲座弹出菜单
     */
    private StudioDetailLiveRoomPopWindow mStudioDetailLiveRoomPopWindow;

    /**
     * StudioDetailAdapter
     */
    private StudioDetailAdapter mStudioDetailAdapter;

    /**
     * 讲座顶部menu
     */
    private StudioMenuPopupWindow studioMenuPopupWindow;

    /**
     * 标题
     */
    private TextView mToolBarTitleView;

    /**
     * 后退
     */
    private ImageView mToolBarBackView;

    /**
     * 讲座顶部菜单
     */
    private ImageButton mToolBarOperationView;

    /**
     * Handler codes for the recording counter: 0 shows the elapsed seconds, 1 resets the label to
     * zero, and 2 puts the panel back to idle once the timer passes maxTime.
     */
    private static final int UPDATE_START_SECOND = 0;

    /**
     * The handler switch matches this code with the literal 1 rather than with this constant.
     */
    private static final int UPDATE_END_SECOND = 1;

    /**
     * Posted by the timer task on the tick where currentSecond first exceeds maxTime, just before
     * the recording is stopped.
     */
    private static final int UPDATE_TIME_END = 2;

    /**
     * 录音方式：点击、长按
     */
    private static final int RECORD_TYPE_CLICK = 1;
    /**
     * startTimer uses the record type to choose what it posts at the time limit: code 4 for click
     * mode and code 5 for long-touch mode, or code 7 in either mode when the audio check fails.
     */
    private static final int RECORD_TYPE_LONG_TOUCH = 2;

    /**
     * Posted by each of the PPT, message and comment list requests when it finishes, whether it
     * worked or not; the handler closes the loading dialog once all three flags are set.
     */
    private static final int REQUEST_FINISH = 11;

    /**
     * 选择
     */
    private static final int SELECT_FOR_RESULT = 10;

    /**
     * 取消Loading
     */
    private static final int CANCEL_LOADING_DIALOG = 12;

    /**
     * 切换
     */
    private static final int GO_TO_PPT = 13;

    /**
     * Update当前时间
     */
    private Timer mTimer;

    /**
     * Update当前时间Task
     */
    private TimerTask mTimerTask;

    /**
     * Seconds recorded so far. The Timer thread increments it and the UI thread reads it. The
     * first tick comes one second after the start, so a stop before that sees 0 and is refused as
     * too short.
     */
    private int currentSecond = 0;

    /**
     * 录音动画的容器
     */
    private LinearLayout mRecordTimeArea;

    /**
     * 当前录音状态
     */
    private int mRecordBgState = 0;

    /**
     * Record Animation的3个状态
     */
    private final static int RECORD_BG_STATE_START = 0;

    /**
     * mRecordBgState values: 0 idle, 1 recording, 2 stopped and waiting for the send tap. The
     * start_voice click and the handler test the literals 0, 1 and 2 rather than these constants.
     */
    private final static int RECORD_BG_STATE_RUNNING = 1;

    private final static int RECORD_BG_STATE_END = 2;

    /**
     * 长按录音的取消
     */
    private final static int STOP_LONG_TOUCH_RECORD = 5;

    /**
     * 播放帮助类
     */
    private VoiceHelper mVoiceHelper;

    /**
     * 播放动画
     */
    private AnimationDrawable mPlayVoiceAnimation = null;

    /**
     * OSS变量
     */
    private OSS oss;
    /**
     * STS credentials returned by OSSManager; uploadAliyun replaces them on every upload and
     * builds a new OSS client from them.
     */
    private String ossAccessId, ossAccessKey, securityToken;

    /**
     * OSSManager
     */
    private OSSManager mOSSManager;

    /**
     * 图像语音消息发送变量
     */
    private static final int SEND_MULTI_MEDIA = 8;

    //跳到材料图片
    private static final int SEND_MATERIAL_IMAGE = 9;

    /**
     * Path of the latest stopped recording, written by the stopRecord callbacks. The start_voice
     * tap in state 2 sends whatever path is stored here at that moment.
     */
    private String mConvertFilePath;

    /**
     * 文字和语音的UnicodeModel(带回来的,唯一ID)
     */
    private String mTextUnicodeId, mAudioUnicodeId;

    /**
     * UnicodeId集合
     */
    private ArrayList<String> mUnicodeIdList = new ArrayList<>();

    /**
     * 图片集合
     */
    private ArrayList<String> mImageList = new ArrayList<>();

    /**
     * 当前图片的位置
     */
    private int mImagePosition = 0;

    /**
     * 是否是第一次进来
     */
    private boolean isFirstIn = true;

    /**
     * 是否是提问
     */
    private String mIsQuestion = "N";

    /**
     * 语音录音标示
     */
    private String mPlayMark = "";

    /**
     * Handler code 3: play the audio row whose position is carried in obj; the auto-play chain of
     * continuePlayVoice posts it.
     */
    private final static int CONTINUE_PLAY = 3;
    /**
     * Handler code 4: a click-mode recording hit maxTime; the handler uploads it and at once
     * starts a new recording.
     */
    private final static int CONTINUE_RECORD = 4;
    /**
     * Handler code 6: give the image row in obj a new unique id and upload it; it has the same
     * value as UP_WALLET.
     */
    private final static int CONTINUE_SEND_IMAGES = 6;
    /**
     * Handler code 7: the recording could not be used, so the handler shows the role dialog and
     * puts the panel back.
     */
    private final static int NO_AUTHORITY = 7;

    /**
     * 标示开关
     */
    private int mSwichCheck = 0;

    /**
     * Preferences helper used for the PPT hint flag; other reads in this class go through
     * SharedPreferenceUtil.getInstance directly.
     */
    private SharedPreferenceUtil mSharePreference;

    private final static int UP_WALLET = 6;

    /**
     * 语音最大时长
     */
    private int maxTime = 60;

    /**
     * 切换主讲人的CreateBy
     */
    private String mChangeSpeakerCreateBy;

    /**
     * 是否正在发送
     */
    private boolean mIsSending = false;

    /**
     * Set true in ACTION_DOWN and by handler code 5. On an ACTION_UP before the first tick it
     * decides whether the too-short toast is shown: true suppresses it.
     */
    private boolean isFullTimeSend = false;

    /**
     * Has the value of the request code passed to PhotoSelectorActivity; onActivityResult compares
     * against the literal 18.
     */
    private final static int SEND_PICTURE = 18;

    /**
     * Latest OSS upload task from trySendAliyun; each new upload replaces the reference.
     */
    private OSSAsyncTask task;

    /**
     * Time of the last long-press that actually started a recording, compared on each ACTION_DOWN
     * to block presses that follow it too closely.
     */
    private long lastClickTime = 0;


    /**
     * True once the recording stub is inflated; mVoiceStartVsSelected below tracks whether it is
     * the panel currently on show.
     */
    private boolean mVoiceStartVsState = false;
    /**
     * Flipped by viewStubHelper on each voice tab tap after the first, to show or hide the
     * recording panel; taps on other tabs reset it.
     */
    private boolean mVoiceStartVsSelected = false;

    /**
     * PPT对象
     */
    private List<PPTDataModel> mPPTList = new ArrayList<>();

    /**
     * Topic status from the init response; live_end and the end-topic dialog set it to ended. The
     * menu calls equals on it, so it must be set by init before the menu's invite or password
     * items are used.
     */
    private String mTopicStatus;

    /**
     * Built in initData from the OSS token time cached in preferences.
     */
    private AliHelper mAliHelper;

    /**
     * Writes a log line when fetching the OSS key or uploading to OSS fails.
     */
    private LogUtil mLogUtil;

    private final String TAG = "StudioDetailActivity";

    /**
     * 上传文件的类型
     */
    private static final int UPLOAD_TYPE_AUDIO = 0x01;
    /**
     * Passed to uploadFile and uploadAliyun to pick the local path, the request body and the
     * message type.
     */
    private static final int UPLOAD_TYPE_IMAGE = 0x02;

    /**
     * Shown with a loading text at the end of initUI; REQUEST_FINISH closes it once the PPT,
     * message and comment requests have all finished.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Popup with the max-time picker; created once on first use and reused, with its content view
     * replaced on every open.
     */
    private PopupWindow pickerWindow;

    /**
     * XRecycleView 布局管理器
     */
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Rebuilt for every comment in initCommentData, so it only ever refers to the last comment row
     * created.
     */
    private StudioCommentView mStudioCommentView;

    /**
     * Share image, rebuilt on every share tap from the live logo, or from the default logo when
     * the live logo is blank.
     */
    UMImage image;

    /**
     * Callbacks of the share library; each outcome shows a short toast whose text starts with the
     * platform name.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(StudioDetailActivity.this, platform + " \u5206\u4eab\u6210\u529f\u5566", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(StudioDetailActivity.this, platform + " \u5206\u4eab\u5931\u8d25\u5566", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(StudioDetailActivity.this, platform + " \u5206\u4eab\u53d6\u6d88\u4e86", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Order matters here: initData fills userId before VoiceHelper is built with it, and initUI
     * fires the init and PPT requests before initHandler creates mHandler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.studio_detail_main);
        mSharePreference = SharedPreferenceUtil.getInstance(StudioDetailActivity.this);
        // Registration here is paired with unregister in onDestroy; every @Subscriber method below
        // only receives events between the two.
        EventBus.getDefault().register(this);
        mStudioDetailRequest = new StudioDetailRequest(this);
        mStudioDetailInitRequest = new StudioDetailInitRequest();
        mMessageRequest = new MessageRequest();
        mDeleteLiveRequest = new DeleteLiveRequest();
        mCommentRequest = new CommentRequest();
        mGson = new Gson();
        mLogUtil = new LogUtil(this);
        mLoadingDialog = new LoadingDialog(StudioDetailActivity.this);
        initData();
        // VoiceHelper is given userId, so it must be created after initData has read the account.
        mVoiceHelper = new VoiceHelper(StudioDetailActivity.this, userId);
        // Besides binding views, initUI shows the loading dialog and starts the init and PPT
        // requests.
        initUI();
        initHandler();
    }

    /**
     * InitData
     */
    private void initData() {
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        // The intent must carry extras with a topicId string; every request, cache key and event
        // filter in this screen is keyed by it.
        mTopicId = getIntent().getExtras().getString("topicId");
        userId = accountInfo.getUserId();
        token = accountInfo.getToken();
        mUserHeadPath = accountInfo.getUserHead();
        mUserName = accountInfo.getUserName();
        // mSwichCheck 1 turns on continuous playback; the playback and chat paths read the same
        // key again before they use it.
        mSwichCheck = SharedPreferenceUtil.getInstance(this).getInt("voice_continue", 0);
        // The max recording time is stored as a string under maxTime by the picker's confirm
        // button. A non-blank value such as "90" gives maxTime 90 seconds; a blank one keeps the
        // default of 60.
        String maxTimeStr = SharedPreferenceUtil.getInstance(this).getString("maxTime", "");
        if (!StringUtils.isBlank(maxTimeStr)) {
            maxTime = Integer.valueOf(maxTimeStr);
        }

        // Cached OSS token time, empty when nothing has been stored yet; it is only handed to
        // AliHelper.
        String tokeTime = SharedPreferenceUtil.getInstance(this).getString("oss_token_time", "");
        mAliHelper = new AliHelper(tokeTime);
    }


    /**
     * Binds the views of studio_detail_main with this activity as the click listener, wires the
     * PPT adapter and the message adapter with their callbacks, then shows the loading dialog and
     * starts the init and PPT requests. Views inside the two stubs are bound later, by
     * handleRecordUI and handelWriteUI.
     */
    private void initUI() {
        mPptHint = (LinearLayout) findViewById(R.id.ppt_hint);
        mPptHint.setOnClickListener(this);
        mRecyclerView = (XRecyclerView) findViewById(R.id.studio_detail_rv);

        mArrowRight = (ImageView) findViewById(R.id.studio_detail_arrow_right);

        mArrowRight.setOnClickListener(this);


        mPPTArrowRight = (ImageView) findViewById(R.id.ppt_right_arrow);
        mPPTArrowRight.setOnClickListener(this);

        mOnlineNum = (TextView) findViewById(R.id.studio_detail_online_num);

        mPptOnlineNum = (TextView) findViewById(R.id.ppt_online_people_number);

        mRecordView = (RelativeLayout) findViewById(R.id.rl_record);
        mRecordView.setOnClickListener(this);

        mChatView = (RelativeLayout) findViewById(R.id.rl_chat);
        mChatView.setOnClickListener(this);

        findViewById(R.id.rl_image).setOnClickListener(this);

        mTabImageImage = (ImageView) findViewById(R.id.image_image);
        mTabImageText = (TextView) findViewById(R.id.text_image);

        mChairRightArea = (RelativeLayout) findViewById(R.id.studio_detail_right_area);
        mPptRightArea = (RelativeLayout) findViewById(R.id.ppt_right_area);
        mPptArea = (FrameLayout) findViewById(R.id.ppt_area);

        mPptBottom = (RelativeLayout) findViewById(R.id.rl_ppt);
        mPptBottom.setOnClickListener(this);

        mChairBottom = (RelativeLayout) findViewById(R.id.rl_material);
        mChairBottom.setOnClickListener(this);

        mPptRightPeopleCount = (LinearLayout) findViewById(R.id.ppt_right_people_count);


        mPPTImageIcon = (ImageView) findViewById(R.id.image_ppt);
        mPPTText = (TextView) findViewById(R.id.text_ppt);

        mMaterialImageIcon = (ImageView) findViewById(R.id.image_material);
        mMaterialText = (TextView) findViewById(R.id.text_material);

        mPptViewPager = (ViewPager) findViewById(R.id.ppt_view_pager);

        mInputing = (TextView) findViewById(R.id.input_ing);

        mMainContent = (LinearLayout) findViewById(R.id.main_content);

        mAttentionArea = (FrameLayout) findViewById(R.id.btn_attention);

        mAttentionArea.setOnClickListener(this);

        mPptText = (TextView) findViewById(R.id.btn_ppt);
        mPptText.setOnClickListener(this);

        // reRequest reloads the PPT pages without jumping to the last one; dataChange runs
        // notifyPpt, refreshes, and moves one page back from position, so dataChange(3) shows page
        // 2.
        mPptAdapter = new PPTPagerAdapter(this, mPPTList, new PPTPagerAdapter.OnClickCallBack() {

            @Override
            public void reRequest() {
                tyrGetPPTData(false);
            }

            @Override
            public void dataChange(int position) {
                notifyPpt();
                mPptAdapter.notifyDataSetChanged();

                // Stepping back is skipped for position 0 and for an empty list, so setCurrentItem
                // never gets -1.
                if (mPPTList.size() > 0 && position > 0) {
                    mPptViewPager.setCurrentItem(position - 1);
                }

            }
        });

        mPptViewPager.setAdapter(mPptAdapter);

        // Popup of the home button; item type 1 opens the live room and type 2 opens the channel
        // of the topic.
        mStudioDetailLiveRoomPopWindow = new StudioDetailLiveRoomPopWindow(this);

        mStudioDetailLiveRoomPopWindow.setOnItemClick(new StudioDetailLiveRoomPopWindow.OnItemClick() {
            @Override
            public void onItemClick(int type) {
                if (1 == type) {
                    turnToLiveDetail();
                } else if (2 == type) {
                    // The popup is only shown when the channel id is non-blank, so this branch
                    // reads the id from the init bean, which is loaded by then.
                    String channelId = mStudioDetailInitBean.getLiveTopicView().getChannelId();
                    turnToChannelDetail(mLiveId, channelId);
                }
            }
        });


        mVoiceStartVs = (ViewStub) findViewById(R.id.vs_voice);
        mWriteVs = (ViewStub) findViewById(R.id.vs_voice_write);

        mVoiceImageIcon = (ImageView) findViewById(R.id.image_voice);
        mWriteImageIcon = (ImageView) findViewById(R.id.image_write);

        mVoiceText = (TextView) findViewById(R.id.text_voice);
        mWriteText = (TextView) findViewById(R.id.text_write);

        mVoiceTextHint = (TextView) findViewById(R.id.voice_text_hint);

        mBottomTab = (LinearLayout) findViewById(R.id.ll_tab);

        mToolBarTitleView = (TextView) findViewById(R.id.toolbar_title);

        mToolBarBackView = (ImageView) findViewById(R.id.btn_back);
        mToolBarBackView.setOnClickListener(this);

        mToolBarOperationView = (ImageButton) findViewById(R.id.btn_right);
        mToolBarOperationView.setImageResource(R.drawable.icon_caozuo);
        mToolBarOperationView.setOnClickListener(this);

        mHideLivePeopleView = (ImageView) findViewById(R.id.studio_detail_arrow_right);
        // The same arrow view as mArrowRight, so this sets the same listener on it a second time.
        mHideLivePeopleView.setOnClickListener(this);

        mRightContentAreaView = (LinearLayout) findViewById(R.id.ll_people_count);

        mNetInfoView = (LinearLayout) findViewById(R.id.ll_net_area);
        findViewById(R.id.btn_home).setOnClickListener(this);
        findViewById(R.id.studio_detail_discuss).setOnClickListener(this);
        findViewById(R.id.ppt_discuss).setOnClickListener(this);
        findViewById(R.id.studio_detail_edit).setOnClickListener(this);
        findViewById(R.id.ppt_edit).setOnClickListener(this);


        mBottomArea = (LinearLayout) findViewById(R.id.studio_detail_bottom);


        mCommentArea = (LinearLayout) findViewById(R.id.ll_comment_area);


        mLinearLayoutManager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(mLinearLayoutManager);


        mStudioDetailAdapter = new StudioDetailAdapter(this, mHistoryModels);
        mRecyclerView.setAdapter(mStudioDetailAdapter);

        // Pull-down refresh loads older history; loading more at the bottom is turned off.
        mRecyclerView.setLoadingMoreEnabled(false);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clearing isFirstIn stops the next history merge from scrolling to the bottom, so
                // the user stays near the older rows just loaded.
                isFirstIn = false;
                tryGetMessageList();
            }

            @Override
            public void onLoadMore() {

            }
        });

        mRecyclerView.setOnRecyclerViewClick(new XRecyclerView.OnRecyclerViewClick() {
            @Override
            public void onClick() {
                // A tap on the list collapses the panels and greys every tab, but only while idle:
                // not recording and in record state 0.
                if (!mVoiceHelper.isRecording() && mRecordBgState == 0) {
                    if (mVoiceStartVsState) {
                        mVoiceStartVs.setVisibility(View.GONE);
                        mVoiceStartVsSelected = false;
                        mVoiceText.setTextColor(getResources().getColor(R.color.text_gray));
                        mVoiceImageIcon.setImageResource(R.drawable.tab_yuyin);
                    }

                    if (mWriteVsState) {
                        // 隐藏键盘
                        hideSoftInputView(mWriteContentView);
                        mWriteVs.setVisibility(View.GONE);
                        mWriteText.setTextColor(getResources().getColor(R.color.text_gray));
                        mWriteImageIcon.setImageResource(R.drawable.tab_wenzi);
                    }

                    mTabImageText.setTextColor(getResources().getColor(R.color.text_gray));
                    mTabImageImage.setImageResource(R.drawable.tab_image_normal);

                    mPPTText.setTextColor(getResources().getColor(R.color.text_gray));
                    mPPTImageIcon.setImageResource(R.drawable.tab_ppt_normal);

                    mMaterialText.setTextColor(getResources().getColor(R.color.text_gray));
                    mMaterialImageIcon.setImageResource(R.drawable.tab_material_normal);
                }
            }
        });

        mPptCommentArea = (LinearLayout) findViewById(R.id.ll_ppt_comment);


        mStudioDetailAdapter.setStudioDetailAudioItemClickCallBack(new StudioDetailAdapter.StudioDetailAudioItemClickCallBack() {
            @Override
            public void onAudioItemClick(View view, ProgressWheel progressWheel, int itemType, int position) {
                // Guards the position against a list that changed after the adapter bound the row.
                if (mHistoryModels.size() > 0 && mHistoryModels.size() > position) {
                    if (StudioDetailConstant.TYPE_CLICK_AUDIO == itemType) {
                        if (mVoiceHelper.isRecording()) {
                            // Playback is refused while a recording runs.
                            showToast(getResources().getString(R.string.play_voice_info));
                        } else {
                            HistoryModel historyModel = mHistoryModels.get(position);
                            ImageView voiceView = (ImageView) view;

                            //播放动画
                            mPlayVoiceAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.voice_from_icon);
                            voiceView.setBackgroundDrawable(mPlayVoiceAnimation);

                            mSwichCheck = SharedPreferenceUtil.getInstance(StudioDetailActivity.this).getInt("voice_continue", 0);
                            String id = historyModel.getId();
                            // mPlayMark holds the id of the row started by a tap; tapping that row
                            // again stops playback and clears the mark, while a tap on another row
                            // stops the current clip and starts the new one.
                            if (mPlayMark.equals(id)) {
                                mPlayVoiceAnimation.stop();
                                if (mVoiceHelper.isPlaying()) {
                                    mVoiceHelper.stopPlayVoice();
                                }
                                mHistoryModels.get(position).setPlay(false);
                                mStudioDetailAdapter.notifyDataSetChanged();
                                mPlayMark = "";
                            } else {
                                mPlayVoiceAnimation.start();
                                mPlayMark = historyModel.getId();
                                if (mVoiceHelper.isPlaying()) {
                                    mVoiceHelper.stopPlayVoice();
                                }
                                // Clears the play flag of every row before marking the tapped one,
                                // so at most one row shows as playing.
                                resetDataPlayState();
                                mHistoryModels.get(position).setPlay(true);
                                mStudioDetailAdapter.notifyItemChanged(position);
                                continuePlayVoice(position);
                            }
                        }
                    } else if (StudioDetailConstant.TYPE_CLICK_BACK == itemType) {
                        // mRoleStr is blank until init has loaded; the tapped row must still
                        // exist.
                        if (!StringUtils.isBlank(mRoleStr) && position <= mHistoryModels.size() - 1) {
                            String createId = mHistoryModels.get(position).getCreateBy();

                            String id = mHistoryModels.get(position).getId();
                            if (!Utils.isNetworkAvailable(getApplicationContext())) {
                                showToast("请检查网络！");
                            } else {

                                //自己是否是创建者
                                if ("creater".equals(mRoleStr) || "topicCreater".equals(mRoleStr) || ("manager").equals(mRoleStr)) {

                                    showRecallDialog(id);
                                } else {

                                    if (userId.equals(createId)) {

                                        showRecallDialog(id);
                                    }
                                }

                            }

                        }

                    } else if (StudioDetailConstant.TYPE_CLICK_IMAGE == itemType) {
                        // Builds the list of image rows only and finds the tapped row's index in
                        // it. Rows [text, image, audio, image] with position 3 give two images and
                        // index 1.
                        ArrayList<HistoryModel> historyModels = new ArrayList<>();
                        int index = 0;
                        for (int i = 0; i < mHistoryModels.size(); i++) {
                            HistoryModel historyModel = mHistoryModels.get(i);
                            if ("image".equals(historyModel.getType())) {
                                historyModels.add(historyModel);
                                if (i == position) {
                                    index = historyModels.size() - 1;
                                }
                            }
                        }

                        Intent intent = new Intent(StudioDetailActivity.this, ImagePagerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("image_urls", historyModels);
                        intent.putExtra("image_index", index);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                }
            }
        });


        // A failed row offers a retry dialog; the retry needs the network and uses the row's
        // current position.
        mStudioDetailAdapter.setStudioDetailResendCallBack(new StudioDetailAdapter.StudioDetailResendCallBack() {
            @Override
            public void onResend(final HistoryModel historyModel, final int itemType, final int position) {
                if (mHistoryModels.size() > 0 && mHistoryModels.size() > position) {
                    if (!Utils.isNetworkAvailable(getApplicationContext())) {
                        showToast("请检查网络！");
                    } else {
                        final Dialog retryDialog = new Dialog(StudioDetailActivity.this, R.style.MyAlertDialog);
                        View view = View.inflate(StudioDetailActivity.this, R.layout.dialog_retry_send_layout, null);
                        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                retryDialog.dismiss();
                            }
                        });
                        view.findViewById(R.id.issue).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                retryDialog.dismiss();
                                retrySendMessage(historyModel, itemType, position);
                            }
                        });

                        retryDialog.setContentView(view);
                        retryDialog.show();
                    }
                }
            }
        });


        mStudioDetailAdapter.setStudioDetailPushCallback(new StudioDetailAdapter.StudioDetailPushCallback() {
            @Override
            public void onPush() {
                //pushLive推送
                TopicPushHelper topicPushHelper = new TopicPushHelper(StudioDetailActivity.this);
                topicPushHelper.push(mLiveId, mTopicId);
            }
        });

        // The dialog stays up until REQUEST_FINISH sees all three list requests done, or
        // CANCEL_LOADING_DIALOG closes it.
        mLoadingDialog.show("正在加载");

        // The init and PPT requests run side by side; the message and comment requests only start
        // once init has succeeded.
        tryGetInitData();

        tyrGetPPTData(false);


    }






    /**
     * Resends a failed item. itemType 1 is text and is resent with the same unique id. Types 3 and
     * 2 go back through uploadFile, with UPLOAD_TYPE_AUDIO and UPLOAD_TYPE_IMAGE as its second
     * argument.
     */
    private void retrySendMessage(HistoryModel historyModel, int itemType, final int position) {
        // A text retry reuses the row's stored unique id and updates the row in place at position,
        // read when each callback runs.
        if (StudioDetailConstant.TYPE_TEXT == itemType) {
            MessageBean messageBean = new MessageBean();
            messageBean.setQLTOKEN(token);
            messageBean.setType("text");
            messageBean.setTopicId(mTopicId);
            messageBean.setContent(historyModel.getContent());
            messageBean.setIsReply("N");
            String commentId = "";
            messageBean.setCommentId(commentId);
            String second = "";
            messageBean.setSecond(second);
            messageBean.setUniqueId(historyModel.getUniqueId());
            mMessageRequest.startMessageRequest(messageBean, new IHttpCallBack() {
                @Override
                public void onError(int code, String errorMsg) {
                    if (StringUtils.isBlank(errorMsg)) {
                        toastDataError();
                    } else {
                        showToast(errorMsg);
                    }

                    mHistoryModels.get(position).setSending(false);
                    mHistoryModels.get(position).setSendSuccess(false);
                    mStudioDetailAdapter.notifyDataSetChanged();
                }

                @Override
                public void onSuccess(Object response, String uniqueId) {
                    mHistoryModels.get(position).setSending(false);
                    mHistoryModels.get(position).setSendSuccess(true);
                    mStudioDetailAdapter.notifyDataSetChanged();
                }
            });
        } else if (StudioDetailConstant.TYPE_AUDIO == itemType) {
            // Audio and image retries go back through uploadFile, which moves the row to the end
            // of the list and works out a new position, so the position argument is not used for
            // them.
            uploadFile(true, UPLOAD_TYPE_AUDIO, historyModel);

        } else if (StudioDetailConstant.TYPE_IMAGE == itemType) {
            uploadFile(true, UPLOAD_TYPE_IMAGE, historyModel);
        }
    }

    /**
     * 跳到直播间详情
     */
    private void turnToLiveDetail() {
        // Opens the live room screen with the live id from the init response.
        Intent intent = new Intent(this, LiveDetailActivity.class);
        intent.putExtra("liveId", mLiveId);
        startActivity(intent);
    }

    /**
     * 跳到频道详情
     *
     * @param channelId
     */
    private void turnToChannelDetail(String liveId, String channelId) {
        // Opens the channel screen with both the channel id and the live id.
        Intent intent = new Intent(this, ChannelDetailActivity.class);
        intent.putExtra("channelId", channelId);
        intent.putExtra("liveId", liveId);
        startActivity(intent);
    }

    /**
     * Confirms recall of the message with this id. A row that was never sent is only removed from
     * the list; any other id goes to the recall request, and the row is removed when that request
     * succeeds. The dialog is not cancelable, so only its two buttons close it.
     */
    private void showRecallDialog(final String id) {
        final Dialog mDialog = new Dialog(this, R.style.MyAlertDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_text, null);
        mDialog.setCancelable(false);
        mDialog.setContentView(view);
        mDialog.show();
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        final TextView issue = (TextView) view.findViewById(R.id.issue);
        TextView live_topic = (TextView) view.findViewById(R.id.live_topic);
        live_topic.setText(getResources().getString(R.string.studio_detail_recall_title));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.cancel();
            }
        });
        issue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLoadingDialog.show(ResourceHelper.getString(R.string.reback_hint));
                mDialog.cancel();
                // A blank id closes the loading dialog and does nothing else.
                if (StringUtils.isBlank(id)) {
                    mLoadingDialog.cancel();
                    return;
                }

                /**确认撤回的时候，如果音频还在播放，先停止*/
                if (mVoiceHelper.isPlaying()) {
                    mVoiceHelper.stopPlayVoice();
                }

                // The method returns right after the remove, so the loop never steps on after the
                // list has changed.
                for (HistoryModel historyModel : mHistoryModels) {
                    /**如果未发送成功，把记录删除*/
                    if (id.equals(historyModel.getId()) && !historyModel.isSendSuccess()) {
                        mHistoryModels.remove(historyModel);
                        mStudioDetailAdapter.notifyDataSetChanged();
                        mLoadingDialog.cancel();
                        return;
                    }
                }

                /**否则走网络请求，接口返回成功再从数据源删除*/
                RecallMessageBean recallMessageBean = new RecallMessageBean();
                recallMessageBean.setQLTOKEN(token);
                recallMessageBean.setSpeakId(id);
                recallMessageBean.setTopicId(mTopicId);
                mMessageRequest.startRecallMessageRequest(recallMessageBean, new IHttpCallBack() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        mLoadingDialog.cancel();

                        if (StringUtils.isBlank(errorMsg)) {
                            toastDataError();
                        } else {
                            showToast(errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(Object response, String uniqueId) {
                        // The loop breaks right after the remove, so iteration does not go on over
                        // the changed list.
                        for (HistoryModel historyModel : mHistoryModels) {
                            if (id.equals(historyModel.getId())) {

                                mHistoryModels.remove(historyModel);
                                mStudioDetailAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        mLoadingDialog.cancel();
                    }
                });
            }
        });
    }

    /**
     * Plays the audio row at position. It first turns the PPT pager to the page the message
     * belongs to. The path comes from the row's local audio path, then from ACache under id plus
     * "voice"; with neither, the file is downloaded from the content URL, kept on the row, and
     * then played. The read mark stored in ACache under id plus "read_mark" is what
     * handleGetMessageListResultSuccess restores after a reload.
     */
    private void continuePlayVoice(final int position) {
        if (mHistoryModels.size() <= 0 || mHistoryModels.size() <= position) {
            return;
        }
        HistoryModel historyModel = mHistoryModels.get(position);

        String fileId = historyModel.getFileId();

        if (!StringUtils.isBlank(fileId)) {
            // The first page whose file id matches is shown; a row without a file id leaves the
            // pager where it is.
            for (int i = 0; i < mPPTList.size(); i++) {
                PPTDataModel pptDataModel = mPPTList.get(i);
                if (fileId.equals(pptDataModel.getFileId())) {
                    mPptViewPager.setCurrentItem(i);
                    break;
                }
            }
        }


        String voicePath = historyModel.getLocalAudioPath();

        String voiceId = mHistoryModels.get(position).getId();

        // The mark is written once; later plays find it already there.
        String isRead = ACache.get(getApplication()).getAsString(voiceId + "read_mark");
        if (StringUtils.isBlank(isRead)) {
            ACache.get(getApplication()).put(voiceId + "read_mark", "1");
        }
        if (StringUtils.isBlank(voicePath)) {
            voicePath = ACache.get(getApplication()).getAsString(voiceId + "voice");
        }


        // A path found locally or in the cache plays at once, with the row flagged as playing
        // until the clip ends.
        if (!StringUtils.isBlank(voicePath)) {
            mHistoryModels.get(position).setPlay(true);
            mStudioDetailAdapter.notifyDataSetChanged();

            mVoiceHelper.playAudio(voicePath, new VoiceHelper.PlayFinishCallback() {
                @Override
                public void onFinish() {
                    mHistoryModels.get(position).setPlay(false);
                    mStudioDetailAdapter.notifyDataSetChanged();

                    // Auto-play chain: with continuous play on (mSwichCheck 1), once this clip
                    // ends, the next item of type "audio" after it is queued as what=3. The
                    // handler then calls continuePlayVoice again, so audio items play one after
                    // another until none is left.
                    for (int i = position + 1; mSwichCheck == 1 && i < mHistoryModels.size(); i++) {
                        String type = mHistoryModels.get(i).getType();
                        if ("audio".equals(type)) {
                            Message message = mHandler.obtainMessage();
                            message.what = 3;
                            message.obj = i;
                            message.sendToTarget();
                            break;
                        }
                    }
                }
            });
        } else {
            // The sending flag is reused while the file downloads, so the row shows as busy until
            // the file arrives.
            mHistoryModels.get(position).setSending(true);
            mStudioDetailAdapter.notifyDataSetChanged();

            mVoiceHelper.downloadAudioFile(historyModel.getContent(), new VoiceHelper.DownloadAudioFileCallback() {
                @Override
                public void downloadAudioFile(String voicePath) {
                    mHistoryModels.get(position).setSending(false);
                    mHistoryModels.get(position).setPlay(true);
                    mStudioDetailAdapter.notifyDataSetChanged();
                    mHistoryModels.get(position).setLocalAudioPath(voicePath);
                    mVoiceHelper.playAudio(voicePath, new VoiceHelper.PlayFinishCallback() {
                        @Override
                        public void onFinish() {
                            mHistoryModels.get(position).setPlay(false);
                            mHistoryModels.get(position).setSending(false);
                            mStudioDetailAdapter.notifyDataSetChanged();
                            // Same continuation as in the cached-path branch: with continuous play
                            // on, the next audio row is posted to the handler as code 3.
                            for (int i = position + 1; mSwichCheck == 1 && i < mHistoryModels.size(); i++) {
                                String type = mHistoryModels.get(i).getType();
                                if ("audio".equals(type)) {
                                    Message message = mHandler.obtainMessage();
                                    message.what = 3;
                                    message.obj = i;
                                    message.sendToTarget();
                                    break;
                                }
                            }
                        }
                    });
                }

                @Override
                public void downloadAudioFileFail() {

                }
            });
        }

        // The row is marked read at once, even while its file is still downloading.
        mHistoryModels.get(position).setRead(true);
        mStudioDetailAdapter.notifyDataSetChanged();


    }


    /**
     * Builds the handler that runs each step of the recording, upload, send and loading flows on
     * the main thread. Depending on what, obj is an Integer position, a HistoryModel, a
     * PPTDataModel or a MessageInfo.
     */
    private void initHandler() {

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    /**录音过程中计时刷新*/
                    case UPDATE_START_SECOND: {
                        // The label takes currentSecond as it is when the message is handled, not
                        // when it was posted.
                        mRecordStartSecondView.setText(currentSecond + "");
                        break;
                    }

                    /**录音计时归零*/
                    case 1: {
                        mRecordStartSecondView.setText("0");
                        break;
                    }

                    // Reached when the timer passes maxTime: hides the cancel button, hint and
                    // animation, shows the tab row and sets the record state back to idle.
                    case UPDATE_TIME_END: {
                        mVoiceRecordCancelView.setVisibility(View.GONE);
                        mStartVoiceView.setImageResource(R.drawable.dianlu_moren);

                        mVoiceTextHint.setVisibility(View.GONE);
                        mBottomTab.setVisibility(View.VISIBLE);
                        mRecordBgState = 0;
                        mVoiceAnimationView.setVisibility(View.GONE);
                        mRecordStartSecondView.setText("0");
                        mRecordBgState = 0;
                        break;
                    }


                    // One step of the auto-play chain; continuePlayVoice checks the position
                    // against the list again.
                    case 3: {
                        int position = (int) msg.obj;
                        continuePlayVoice(position);
                        break;
                    }
                    // Click mode at the time limit: the finished recording, filled in by the
                    // stopRecord callback, is uploaded and startVoice opens a new recording
                    // straight away, so a long take goes on as a new message.
                    case 4: {
                        HistoryModel historyModel = (HistoryModel) msg.obj;
                        uploadFile(true, UPLOAD_TYPE_AUDIO, historyModel);

                        startVoice();
                        break;
                    }
                    // Long-touch mode at the time limit: the clip is uploaded and the hold hint
                    // comes back. isFullTimeSend stays true, so the ACTION_UP that follows, which
                    // then sees a zero count, shows no too-short toast.
                    case 5: {
                        isFullTimeSend = true;
                        mVoiceTextHint.setVisibility(View.GONE);
                        mModelAreaView.setVisibility(View.VISIBLE);
                        mRecordTimeArea.setVisibility(View.GONE);
                        mLongTouchHintView.setVisibility(View.VISIBLE);

                        HistoryModel historyModel = (HistoryModel) msg.obj;

                        uploadFile(true, UPLOAD_TYPE_AUDIO, historyModel);
                    }
                    break;
                    // Cases 6 and SEND_MATERIAL_IMAGE both give the image a new unique id and
                    // record it in mUnicodeIdList before uploading. They differ only in the first
                    // argument passed to uploadFile.
                    case 6: {
                        mUnicodeId = UniqueUtils.getImageViewUnique();
                        // Every id of the batch is kept, so messageReceive can drop the echo of
                        // each image this user sent.
                        mUnicodeIdList.add(mUnicodeId);
                        HistoryModel historyModel = (HistoryModel) msg.obj;
                        historyModel.setUniqueId(mUnicodeId);
                        uploadFile(true, UPLOAD_TYPE_IMAGE, historyModel);

                        break;
                    }
                    // Handles an unusable recording: shows the role dialog, stops the timer and
                    // puts the panel back to idle with the mode switch visible.
                    case 7: {
                        showAuthorityDialog();
                        stopTimer();
                        mVoiceAnimationView.setVisibility(View.GONE);
                        mModelAreaView.setVisibility(View.VISIBLE);
                        mRecordStartSecondView.setText("0");
                        mModeMark.setVisibility(View.VISIBLE);
                        break;
                    }
                    case SEND_MULTI_MEDIA:  //发送消息
                    {
                        // Carries the bean to send, the row position to update and the upload type
                        // that picks the server path.
                        MessageInfo messageInfo = (MessageInfo) msg.obj;
                        trySendContent(messageInfo);
                        break;
                    }
                    case SEND_MATERIAL_IMAGE: {
                        mUnicodeId = UniqueUtils.getImageViewUnique();
                        mUnicodeIdList.add(mUnicodeId);
                        HistoryModel historyModel = (HistoryModel) msg.obj;
                        historyModel.setUniqueId(mUnicodeId);
                        uploadFile(false, UPLOAD_TYPE_IMAGE, historyModel);
                        break;
                    }
                    /**选择素材->ppt*/
                    case SELECT_FOR_RESULT: {
                        PPTDataModel pptDataModel = (PPTDataModel) msg.obj;
                        // In the ppt style the picked material becomes a new PPT page; in the
                        // normal style it is sent as an image message by its URL, with no file
                        // upload.
                        if ("ppt".equals(mCurrentTopicStyle)) {
                            addPPT(pptDataModel);
                        } else {
                            // With no send running, entries a failed image batch left behind are
                            // dropped, so the chain does not send them after this picture.
                            if (!mIsSending) {
                                mImageList.clear();
                                mImagePosition = 0;
                            }
                            String unicodeId = UniqueUtils.getImageViewUnique();
                            HistoryModel historyModel = new HistoryModel();
                            historyModel.setCreateBy(userId);
                            historyModel.setSecond("");
                            historyModel.setType("image");
                            historyModel.setContent(pptDataModel.getUrl());
                            historyModel.setCreatorRole(mStudioDetailInitBean.getLiveTopicView().getRole());
                            historyModel.setSpeakCreateByName(mUserName);
                            historyModel.setSpeakCreateByHeadImgUrl(mUserHeadPath);
                            historyModel.setUniqueId(mUnicodeId);
                            historyModel.setSending(true);
                            historyModel.setSendSuccess(true);
                            historyModel.setId(unicodeId);
                            // Hands the new image item to case SEND_MATERIAL_IMAGE, which
                            // replaces the unique id set above with a fresh one before uploading.
                            // Only the id from unicodeId stays as set here.
                            Message message = mHandler.obtainMessage();
                            message.what = SEND_MATERIAL_IMAGE;
                            message.obj = historyModel;
                            message.sendToTarget();
                        }
                        break;
                    }
                    /**显示主内容，列表都请求完成后取消loading*/
                    case REQUEST_FINISH: {
                        mMainContent.setVisibility(View.VISIBLE);
                        // Loading is dismissed only when the PPT, message and comment lists have
                        // all finished. Each request that finishes can post REQUEST_FINISH, so the
                        // last one to finish closes the dialog.
                        if (mRequestPptListFinish && mRequestMessageListFinish && mRequestCommentListFinish) {
                            if (mLoadingDialog != null) {
                                mLoadingDialog.cancel();
                            }
                        }
                        break;
                    }
                    /**取消loading*/
                    case CANCEL_LOADING_DIALOG: {
                        if (null != mLoadingDialog) {
                            mLoadingDialog.cancel();
                        }
                        break;
                    }
                    /**把 PPT 定位到最后一条消息对应的页*/
                    case GO_TO_PPT: {
                        // Each of the two list requests posts GO_TO_PPT when it succeeds, so the
                        // jump happens when the second of the two succeeds and both lists are in
                        // place.
                        if (mRequestMessageListSuccess && mRequestPptListSuccess) {
                            goToPpt();
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        };
    }

    /**
     * Shows the PPT page of the newest message, matched by file id. Nothing happens when the list
     * is empty, when the last row has no file id, or when no page matches.
     */
    private void goToPpt() {
        int size = mHistoryModels.size();
        if (size == 0) {
            return;
        }
        HistoryModel historyModel = mHistoryModels.get(size - 1);
        String fileId = historyModel.getFileId();
        if (StringUtils.isBlank(fileId)) {
            return;
        }

        for (int i = 0; i < mPPTList.size(); i++) {
            PPTDataModel pptDataModel = mPPTList.get(i);
            if (fileId.equals(pptDataModel.getFileId())) {
                mPptViewPager.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * @param useLast 加载完成后是否跳到最后一页
     */
    private void tyrGetPPTData(final boolean useLast) {
        // Reloads mPPTList from scratch. On error the list holds one placeholder with id -1; a
        // PPTImageBean response replaces it with the files, and notifyPpt adds a -2 placeholder if
        // none came back; any other response type also gives a -1 placeholder. The send paths call
        // mPPTList.get(getCurrentItem()), and the placeholder keeps that list from being empty
        // after a load.
        mStudioDetailInitRequest.startGetPPTData(mTopicId, new IHttpCallBack() {
            @Override
            public void onError(int statusCode, String error) {
                mRequestPptListFinish = true;
                mHandler.sendEmptyMessage(REQUEST_FINISH);
                mPPTList.clear();
                PPTDataModel pptModel = new PPTDataModel();
                pptModel.setId("-1");
                mPPTList.add(pptModel);
                mPptAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(Object response, String checkSum) {
                mRequestPptListFinish = true;
                mHandler.sendEmptyMessage(REQUEST_FINISH);
                mRequestPptListSuccess = true;
                // Without useLast the pager is aligned to the newest message through GO_TO_PPT
                // instead.
                if(!useLast) {
                    mHandler.sendEmptyMessage(GO_TO_PPT);
                }
                mPPTList.clear();
                if(response instanceof PPTImageBean) {
                    PPTImageBean pptImageBean = (PPTImageBean) response;
                    List<PPTDataModel> pptDataModels = pptImageBean.getData().getFiles();
                    // An empty file list leaves mPPTList empty here, and notifyPpt then adds the
                    // -2 placeholder.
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
                // After a PPT upload the last page is shown: with 5 pages that is item 4.
                if(useLast) {
                    mPptViewPager.setCurrentItem(mPPTList.size() - 1);
                }
            }
        });
    }

    /**
     * Keeps the placeholders in step with the real pages. An empty list gets a -2 placeholder; a
     * list of two or more loses its first -1 or -2 entry; a single entry is left alone. Example:
     * [-2 placeholder, page A] becomes [page A].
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
                    // The remove is followed at once by break, so the iterator is never advanced
                    // over the changed list.
                    mPPTList.remove(model);
                    break;
                }
            }
        }
    }

    /**
     * Fetches the topic and role data. On failure the message and comment lists are marked
     * finished, since they are never requested, so the loading dialog can close once the PPT
     * request also ends; the input bar and the menu button are hidden. On success the fields are
     * filled, the layout is chosen by style, and history and comments are requested. A socket
     * reconnect and the studio_detail_init_data_refresh event call it again.
     */
    private void tryGetInitData() {
        mStudioDetailInitRequest.startInitRequest(mTopicId, userId, new StudioDetailInitRequest.RequestInitResultCallback() {
            @Override
            public void onResultFail(int errorType, String message) {
                mRequestCommentListFinish = true;
                mRequestMessageListFinish = true;
                mHandler.sendEmptyMessage(REQUEST_FINISH);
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

                    mRoleStr = mStudioDetailInitBean.getLiveTopicView().getRole();
                    mPptAdapter.setTopicRole(mRoleStr);
                    mRole = mStudioDetailInitBean.getLiveTopicView().getEntityView().getRole();
                    mPassWord = mStudioDetailInitBean.getLiveTopicView().getPassword();
                    mCurrentTopicStyle = mStudioDetailInitBean.getLiveTopicView().getStyle();
                    TopicModel liveTopicView = mStudioDetailInitBean.getLiveTopicView();
                    // The single & evaluates all three tests; a user whose topic role is none of
                    // compere, topicCreater and guest loses the tab row.
                    boolean isVisitor = !"compere".equals(liveTopicView.getRole()) & !"topicCreater"
                            .equals(liveTopicView.getRole()) & !"guest".equals(liveTopicView.getRole());
                    if(isVisitor) {
                        mBottomTab.setVisibility(View.GONE);
                    }
                    mToolBarTitleView.setText(mStudioDetailInitBean.getLiveTopicView().getTopic());
                    mOnlineNum.setText(mStudioDetailInitBean.getOnLineNum() + "人次");
                    mPptOnlineNum.setText(mStudioDetailInitBean.getOnLineNum() + "人次");
                    String role = mStudioDetailInitBean.getLiveTopicView().getEntityView().getRole();
                    // Users who are already the creator, a manager or a follower of the live room
                    // have no use for the follow button.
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
                    // Both requests need mLiveId, which is only set from this response, so they
                    // start here.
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

    /**
     * Shows the PPT parts. The hint shows until it has been dismissed once, which stores true
     * under show_ppt_hint; this local isFirstIn hides the field of the same name.
     */
    private void setPptUi() {
        mPptRightArea.setVisibility(View.VISIBLE);
        mPptText.setVisibility(View.VISIBLE);
        mPptBottom.setVisibility(View.VISIBLE);
        mPptCommentArea.setVisibility(View.VISIBLE);
        mPptArea.setVisibility(View.VISIBLE);
        boolean isFirstIn = mSharePreference.getBoolean("show_ppt_hint", false);
        if(isFirstIn) {
            mPptHint.setVisibility(View.GONE);
        }
        else {
            mPptHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the parts of the normal layout: the right side area, the comment list and the material
     * tab.
     */
    private void setChairUi() {
        mChairRightArea.setVisibility(View.VISIBLE);
        mCommentArea.setVisibility(View.VISIBLE);
        mChairBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Picks the time cursor. At page index 0 it is the server time from the init response; on
     * later pages it is the createTime of the oldest row on show, index 0. The page index is kept
     * by mStudioDetailRequest.
     */
    private void tryGetMessageList() {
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
                mHandler.sendEmptyMessage(REQUEST_FINISH);
                // Only error type -105 shows the data-error toast; other failures just count as
                // finished.
                if(-105 == errorType) {
                    toastDataError();
                }
            }

            @Override
            public void onResultSuccess(HistoryListBean historyListBean) {
                mRequestMessageListFinish = true;
                mHandler.sendEmptyMessage(REQUEST_FINISH);
                mRequestMessageListSuccess = true;
                mHandler.sendEmptyMessage(GO_TO_PPT);
                // The status code arrives as a string; Integer.valueOf throws on text that is not
                // a number.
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

    /**
     * Loads the comments newer than the last one held (an empty time on the first load), keeps at
     * most three and draws them into the normal area. In the ppt style the same list is then
     * reversed in place and drawn into the PPT area, so the first comment in server order ends up
     * last, which matches updateComment appending in ppt style and inserting at index 0 otherwise.
     */
    private void tryGetCommentList() {
        CommentParam commentParam = new CommentParam();
        commentParam.setQLTOKEN(token);
        if (mCommentViewBeans.size() > 0) {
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
                mHandler.sendEmptyMessage(REQUEST_FINISH);
                if(!StringUtils.isEmpty(message)) {
                    showToast(message);
                }
            }

            @Override
            public void onResultSuccess(CommentBean data) {
                mRequestCommentListFinish = true;
                mHandler.sendEmptyMessage(REQUEST_FINISH);
                int statusCode = Integer.valueOf(data.getStatusCode());
                if (200 == statusCode) {
                    //只显示前三条
                    mCommentViewBeans.clear();
                    List<CommentViewBean> list = data.getLiveCommentViews();
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if(i < 3) {
                                mCommentViewBeans.add(list.get(i));
                            }
                            else {
                                break;
                            }
                        }
                        // The normal area is filled in both styles; the ppt style then also fills
                        // its own area.
                        initCommentData(1, mCommentViewBeans);
                        if("ppt".equals(mCurrentTopicStyle)) {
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

    /**
     * Merges a page of history, which comes in the reverse of display order. The first load
     * reverses the page and appends it. A later page, from pull-down refresh, is merged by
     * reversing the list, appending the page and reversing it all back, which puts the older rows,
     * in order, in front: shown [C, D] with page [B, A] gives [D, C, B, A], then [A, B, C, D].
     */
    private void handleGetMessageListResultSuccess(List<HistoryModel> historyModels) {

        // Runs first, so the pull spinner stops even when the page is empty.
        mRecyclerView.refreshComplete();

        if (historyModels != null && historyModels.size() > 0) {
            // An end row as the first row of the page hides the tab row.
            if ("end".equals(historyModels.get(0).getType())) {
                mBottomTab.setVisibility(View.GONE);
            }

            if (historyModels != null && historyModels.size() > 0) {
                if(mHistoryModels.size() > 0) {
                    // A later page holding just one start row is not merged.
                    if(historyModels.size() == 1 && historyModels.get(0).getType().equals("start")) {
                        //只有开始的消息
                    }
                    else {
                        Collections.reverse(mHistoryModels);
                        mHistoryModels.addAll(historyModels);
                        Collections.reverse(mHistoryModels);
                        // Once the start row reaches the top, it gets the topic start time, and a
                        // compere or topic creator gets a push row right after it.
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
                            String mark = ACache.get(this).getAsString(mHistoryModels.get(i).getId() + "read_mark");
                            if (!StringUtils.isBlank(mark)) {
                                mHistoryModels.get(i).setRead(true);
                            }
                        }
                    }

                }
                else {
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
                        String mark = ACache.get(this).getAsString(mHistoryModels.get(i).getId() + "read_mark");
                        if (!StringUtils.isBlank(mark)) {
                            mHistoryModels.get(i).setRead(true);
                        }
                    }
                    //恢复发送失败的数据
                    String itemJsonCache = ACache.get(this).getAsString("fail_list");
                    // The cache maps topic id to unsent rows, as onDestroy writes it; only this
                    // topic's rows are appended after the first page. Gson returns null for a
                    // missing entry, which the null check covers.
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
                // Only the first load scrolls to the newest row; pages from pull-down refresh
                // leave the position alone.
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

    /**
     * The text comes from the data_error string resource.
     */
    private void toastDataError() {
        showToast(ResourceHelper.getString(R.string.data_error));
    }

    private void toastNetworkError() {
        showToast(ResourceHelper.getString(R.string.network_error));
    }

    /**
     * Tells the server this user is no longer speaking, then saves unsent rows when there is more
     * than one row. The whole fail_list entry is removed first and rewritten with only this topic,
     * so it holds the rows of the topic closed last. Pending handler messages are dropped, so no
     * queued send or playback runs after teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        pushChangeSpeaker("N");
        //退出前存储一下发送失败的信息
        if(mHistoryModels.size() > 1) {
            ACache.get(this).remove("fail_list");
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
                ACache.get(this).put("fail_list", item);
            }
        }
        EventBus.getDefault().unregister(this);
        mHistoryModels.clear();
        mHandler.removeCallbacksAndMessages(null);
        stopTimer();
        mVoiceHelper.resetMediaPlayer();
    }

    /**
     * Handles every click that has this activity as its listener: toolbar buttons, bottom tabs,
     * views in the two stubs, the picker popup and the recording panel.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_back:
                // While an upload or image batch runs, back asks for confirmation first.
                if (mIsSending) {
                    showIsSendingDialog();
                } else {
                    finish();
                }
                break;
            case R.id.btn_home:
                // While recording, the home, menu and discuss buttons first offer to stop the
                // recording.
                if (mVoiceHelper.isRecording()) {
                    showRecordStopDialog();
                } else {
                    // Nothing happens before init has loaded. With a channel id the user picks
                    // live room or channel from the popup; without one the live room opens at
                    // once.
                    if (mStudioDetailInitBean != null &&
                            mStudioDetailInitBean.getLiveTopicView() != null) {
                        if (!StringUtils.isBlank(mStudioDetailInitBean.getLiveTopicView().getChannelId())) {
                            mStudioDetailLiveRoomPopWindow.show(view);
                        } else {
                            turnToLiveDetail();
                        }
                    }

                }
                break;
            case R.id.btn_right:
                if (mVoiceHelper.isRecording()) {
                    showRecordStopDialog();
                } else {
                    showPopMenu();
                }
                break;
            case R.id.btn_attention://关注
                // Follows the live room with Y; success hides the follow button.
                mStudioDetailInitRequest.tryAttentionLive(mLiveId, "Y", new IHttpCallBack() {
                    @Override
                    public void onError(int code, String message) {
                        if (!StringUtils.isBlank(message)) {
                            showToast(message);
                        }
                    }

                    @Override
                    public void onSuccess(Object obj, String message) {
                        showToast("关注成功");
                        mAttentionArea.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.btn_ppt:
                // Toggles the PPT frame by whether it is shown on screen at the moment.
                if (mPptArea.isShown()) {
                    mPptArea.setVisibility(View.GONE);
                } else {
                    mPptArea.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ppt_right_arrow:
                if (mPptRightPeopleCount.isShown()) {
                    mPPTArrowRight.setImageResource(R.drawable.studio_detail_arrow_left);
                    mPptRightPeopleCount.setVisibility(View.GONE);
                    mPptCommentArea.setVisibility(View.GONE);
                } else {
                    mPPTArrowRight.setImageResource(R.drawable.studio_detail_arrow_right_icon);
                    mPptRightPeopleCount.setVisibility(View.VISIBLE);
                    mPptCommentArea.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ppt_edit://编辑
            case R.id.studio_detail_edit:

                // Comment dialog; the keyboard is opened 500 ms later, once the dialog is on
                // screen.
                final Dialog mCommentDialog = new Dialog(this, R.style.MyAlertDialog);
                final View commentView = LayoutInflater.from(this).inflate(R.layout.dialog_comment, null);
                mCommentDialog.setCancelable(false);
                mCommentDialog.setContentView(commentView);
                mCommentDialog.show();

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {

                        openSolfInputView();
                    }
                }, 500);

                final ImageView image_question = (ImageView) commentView.findViewById(R.id.image_question);
                LinearLayout ll_question = (LinearLayout) commentView.findViewById(R.id.ll_question);

                // The question flag goes back to N each time the dialog opens; ll_question toggles
                // it along with its icon.
                mIsQuestion = "N";
                ll_question.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mIsQuestion.equals("N")) {
                            image_question.setImageResource(R.drawable.yuantu_icon_click);
                            mIsQuestion = "Y";
                        } else {
                            image_question.setImageResource(R.drawable.yuantu_icon02);
                            mIsQuestion = "N";
                        }
                    }
                });
                TextView text_cancel = (TextView) commentView.findViewById(R.id.text_cancel);


                final EditText edit_comment = (EditText) commentView.findViewById(R.id.edit_comment);

                TextView text_finish = (TextView) commentView.findViewById(R.id.text_finish);


                text_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String commentStr = edit_comment.getText().toString().trim();
                        if (TextUtils.isEmpty(commentStr)) {
                            showToast("请输入评论内容");
                        } else {
                            // Each comment gets a new unique id. The dialog closes only on
                            // success, so a failed send keeps the typed text.
                            String unicodeId = UniqueUtils.getImageViewUnique();
                            CommentParam commentParam = new CommentParam();
                            commentParam.setContent(commentStr);
                            commentParam.setQLTOKEN(token);
                            commentParam.setTopicId(mTopicId);
                            commentParam.setIsQuestion(mIsQuestion);
                            commentParam.setUniqueId(unicodeId);
                            commentParam.setType("text");
                            mCommentRequest.startSendCommentRequest(commentParam, new CommentRequest.RequestCommentSendResultCallback() {
                                @Override
                                public void onResultFail(int status, String msg) {
                                    if (StringUtils.isEmpty(msg)) {
                                        toastDataError();
                                    } else {
                                        showToast(msg);
                                    }
                                }

                                @Override
                                public void onResultSuccess(BaseModel baseModel) {
                                    mCommentDialog.cancel();
                                }
                            });
                        }
                    }
                });
                text_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCommentDialog.cancel();
                    }
                });
                break;
            case R.id.ppt_discuss://讨论
            case R.id.studio_detail_discuss:
                if (mVoiceHelper.isRecording()) {
                    showRecordStopDialog();
                } else {
                    // All CommentModel rows stored by LitePal are deleted before CommentActivity
                    // opens with this topic, the live id and both roles.
                    List<CommentModel> commentList = DataSupport.findAll(CommentModel.class);
                    if (commentList != null && commentList.size() != 0) {
                        for (int i = 0; i < commentList.size(); i++) {
                            commentList.get(i).delete();
                        }
                    }
                    Bundle data = new Bundle();
                    data.putString("topicId", mTopicId);
                    data.putString("liveId", mLiveId);
                    data.putString("role", mStudioDetailInitBean.getLiveTopicView().getRole());
                    data.putString("liveRole", mStudioDetailInitBean.getLiveTopicView().getEntityView().getRole());
                    Utils.startActivityForResult(this, CommentActivity.class, data, 6);
                    this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

                }
                break;
            case R.id.studio_detail_arrow_right:
                if (mRightContentAreaView.isShown()) {
                    mArrowRight.setImageResource(R.drawable.studio_detail_arrow_left);
                    mRightContentAreaView.setVisibility(View.GONE);
                    mCommentArea.setVisibility(View.GONE);
                } else {
                    mArrowRight.setImageResource(R.drawable.studio_detail_arrow_right_icon);
                    mRightContentAreaView.setVisibility(View.VISIBLE);
                    mCommentArea.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_record:
                // The tab row is shown again before the voice panel is toggled.
                mBottomTab.setVisibility(View.VISIBLE);
                viewStubHelper(view.getId());
                break;
            case R.id.rl_chat:

                viewStubHelper(view.getId());
                break;
            case R.id.rl_ppt:
                viewStubHelper(R.id.rl_ppt);
                // Opens the PPT picker; a chosen page comes back through the PPT event handled by
                // selectPptForResult.
                CourseWareActivity.startThisActivity(this, mTopicId, CourseWareActivity.TYPE_PPT);
                break;
            case R.id.rl_material:
                viewStubHelper(R.id.rl_material);
                CourseWareActivity.startThisActivity(this, mTopicId, CourseWareActivity.TYPE_MATERIAL);
                break;
            case R.id.rl_image:
                viewStubHelper(R.id.rl_image);
                // Opens the photo picker with 1 as the count argument in ppt style and 9
                // otherwise; the result returns with request code 18 to onActivityResult.
                if (mCurrentTopicStyle.equals("ppt")) {
                    CommonUtils.launchActivityForResult(this, 1, PhotoSelectorActivity.class, 18);
                } else {
                    CommonUtils.launchActivityForResult(this, 9, PhotoSelectorActivity.class, 18);
                }
                break;
            case R.id.btn_chat_back:
                mWriteVs.setVisibility(View.GONE);
                mBottomTab.setVisibility(View.VISIBLE);
                hideSoftInputView(mWriteContentView);
                mWriteVsSelected = false;
                mWriteText.setTextColor(getResources().getColor(R.color.gray_text));
                mWriteImageIcon.setImageResource(R.drawable.tab_wenzi);
                break;
            // Checks the network, the text and its length, adds a sending row at the end of the
            // list, then posts the message. The row's index is kept in currentPosition and both
            // callbacks update that index.
            case R.id.btn_chat_send: {
                //校验网络
                if (!Utils.isNetworkAvailable(getApplicationContext())) {
                    showToast("请检查网络！");
                    break;
                }
                String editContent = mWriteContentView.getText().toString().trim();
                if (TextUtils.isEmpty(editContent)) {
                    showToast("请输入消息!");
                    break;
                }
                // Up to 2000 characters are accepted; 2001 are refused.
                if (editContent.length() > 2000) {
                    showToast("最多可以输入2000字!");
                    break;
                }

                int currentItem = mPptViewPager.getCurrentItem();
                // The current page gives the file id; the placeholder entries make sure the list
                // has an item to read.
                final PPTDataModel pptDataModel = mPPTList.get(currentItem);
                final String finalEditContent = editContent;
                // mTextUnicodeId is kept so messageReceive can drop the echo of this same text.
                mTextUnicodeId = UniqueUtils.getImageViewUnique();

                HistoryModel historyModel = new HistoryModel();
                historyModel.setContent(finalEditContent);
                historyModel.setCreateBy(userId);
                historyModel.setType("text");
                historyModel.setFileId(pptDataModel.getFileId());
                if (null != mStudioDetailInitBean.getLiveTopicView()) {
                    historyModel.setCreatorRole(mStudioDetailInitBean.getLiveTopicView().getRole());
                }

                historyModel.setSpeakCreateByName(mUserName);
                historyModel.setSpeakCreateByHeadImgUrl(mUserHeadPath);
                historyModel.setUniqueId(mTextUnicodeId);
                historyModel.setSendSuccess(true);
                historyModel.setSending(true);

                mHistoryModels.add(historyModel);
                final int currentPosition = mHistoryModels.size() - 1;
                mStudioDetailAdapter.notifyDataSetChanged();
                mWriteContentView.setText("");
                smoothBottom();

                MessageBean messageBean = new MessageBean();
                messageBean.setFileId(pptDataModel.getFileId());
                messageBean.setQLTOKEN(token);
                messageBean.setType("text");
                messageBean.setTopicId(mTopicId);
                messageBean.setContent(editContent);
                messageBean.setIsReply("N");
                messageBean.setCommentId(""); //评论ID
                messageBean.setSecond(""); //audio的话有
                messageBean.setUniqueId(mTextUnicodeId);
                mMessageRequest.startMessageRequest(messageBean, new IHttpCallBack() {
                    @Override
                    public void onError(int code, String message) {
                        if (mHistoryModels.size() > 0) {
                            if (StringUtils.isBlank(message)) {
                                toastDataError();
                            } else {
                                showToast(message);
                            }
                            mHistoryModels.get(currentPosition).setSending(false);
                            mHistoryModels.get(currentPosition).setSendSuccess(false);
                            mStudioDetailAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onSuccess(Object obj, String message) {
                        BaseModel baseModel = (BaseModel) obj;
                        if (mHistoryModels.size() > 0) {
                            // The server id replaces the local one, so a later recall or
                            // delete_speak event can find the row.
                            mHistoryModels.get(currentPosition).setId(baseModel.getId());
                            mHistoryModels.get(currentPosition).setSending(false);
                            mHistoryModels.get(currentPosition).setSendSuccess(true);
                            mStudioDetailAdapter.notifyDataSetChanged();
                        }
                    }
                });

                break;
            }
            // Click mode: slides the mode area back to translation 0 over 500 ms, stops any timer
            // and resets the counter; the end listener restores the click-mode views and colours.
            case R.id.tv_voice_click_model:
                mStartVoiceView.setVisibility(View.VISIBLE);
                mLongModelStartVoiceView.setVisibility(View.GONE);
                mVoiceAnimationView.setVisibility(View.GONE);
                mVoiceTextHint.setText(R.string.studio_detail_record_hint);
                mVoiceTextHint.setBackgroundColor(getResources().getColor(R.color.tool_bar_bg));
                stopTimer();
                mRecordStartSecondView.setText("0");

                float clickCurTranslationX = mModelAreaView.getTranslationX();
                ObjectAnimator clickAnimator = ObjectAnimator.ofFloat(mModelAreaView, "translationX", clickCurTranslationX, 0);
                AnimatorSet clickAnimSet = new AnimatorSet();
                clickAnimSet.play(clickAnimator);
                clickAnimSet.setDuration(500);
                clickAnimSet.start();
                clickAnimSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        mLongTouchHintView.setVisibility(View.GONE);
                        mRecordTimeArea.setVisibility(View.VISIBLE);
                        mStartVoiceView.setImageResource(R.drawable.dianlu_moren);

                        mClickModelView.setTextColor(getResources().getColor(R.color.tool_bar_bg));
                        mLongTouchModelView.setTextColor(getResources().getColor(R.color.studio_detail_model_text_default));

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                break;
            case R.id.tv_voice_long_touch_model:

                mStartVoiceView.setVisibility(View.GONE);
                mLongModelStartVoiceView.setVisibility(View.VISIBLE);

                mVoiceAnimationView.setVisibility(View.GONE);

                float mLongCurTranslationX = mModelAreaView.getTranslationX();
                // The mode area slides left by 89 dp; at a screen density of 2.0 that is 178 px.
                int marginDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 89, getResources().getDisplayMetrics());
                ObjectAnimator animator = ObjectAnimator.ofFloat(mModelAreaView, "translationX", mLongCurTranslationX, -marginDp);
                AnimatorSet animSet = new AnimatorSet();
                animSet.play(animator);
                animSet.setDuration(500);
                animSet.start();
                animSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        mLongTouchHintView.setVisibility(View.VISIBLE);
                        mRecordTimeArea.setVisibility(View.GONE);
                        mStartVoiceView.setImageResource(R.drawable.voice_1);


                        mClickModelView.setTextColor(getResources().getColor(R.color.studio_detail_model_text_default));
                        mLongTouchModelView.setTextColor(getResources().getColor(R.color.tool_bar_bg));
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

                break;

            // State machine of the click-mode button. State 0 starts recording; state 1 stops it
            // once at least one second has passed and moves to 2; state 2 builds the audio row and
            // uploads it. The cancel button can drop the recording from 1 or 2.
            case R.id.start_voice:
                if (mRecordBgState == 0) {//空闲
                    pushChangeSpeaker("Y");
                    String recordTimeLabel = getResources().getString(R.string.studio_detail_record_hint);
                    recordTimeLabel = String.format(recordTimeLabel, String.valueOf(maxTime));
                    mVoiceTextHint.setText(recordTimeLabel);

                    mModelAreaView.setVisibility(View.GONE);
                    mModeMark.setVisibility(View.GONE);
                    startVoice();

                } else if (1 == mRecordBgState) {//录音中
                    // currentSecond is 0 until the first tick, so a stop in the first second only
                    // shows a toast and the recording goes on.
                    if (currentSecond < 1) {
                        showToast(getResources().getString(R.string.stop_record_fail_text));
                        break;
                    }
                    stopTimer();

                    mVoiceTextHint.setText(getResources().getString(R.string.studio_detail_stop_record_hint));
                    mStartVoiceView.setImageResource(R.drawable.record_send_icon);
                    mVoiceRecordCancelView.setVisibility(View.VISIBLE);
                    mVoiceAnimationView.setVisibility(View.GONE);
                    // The stop callback stores the path that the send tap in state 2 uses.
                    mVoiceHelper.stopRecord(new VoiceHelper.RecordStopCallback() {
                        @Override
                        public void stopClick(String audioPath) {
                            mConvertFilePath = audioPath;
                        }

                        @Override
                        public void stopError() {

                        }
                    });
                    mRecordBgState = 2;

                } else if (2 == mRecordBgState) {//发送

                    pushChangeSpeaker("N");

                    // A new unique id lets messageReceive drop the echo of this audio.
                    mAudioUnicodeId = UniqueUtils.getImageViewUnique();
                    mVoiceRecordCancelView.setVisibility(View.GONE);
                    mStartVoiceView.setImageResource(R.drawable.dianlu_moren);
                    mVoiceTextHint.setVisibility(View.GONE);
                    mBottomTab.setVisibility(View.VISIBLE);
                    mRecordBgState = 0;
                    HistoryModel historyModel = new HistoryModel();

                    //当前选择的文件
                    int currentItem = mPptViewPager.getCurrentItem();
                    PPTDataModel pptDataModel = mPPTList.get(currentItem);

                    historyModel.setFileId(pptDataModel.getFileId());
                    historyModel.setContent(mConvertFilePath);
                    historyModel.setCreateBy(userId);
                    historyModel.setSecond(currentSecond + "");
                    historyModel.setType("audio");
                    historyModel.setRead(false);
                    historyModel.setCreatorRole(mStudioDetailInitBean.getLiveTopicView().getRole());
                    historyModel.setSpeakCreateByName(mUserName);
                    historyModel.setSpeakCreateByHeadImgUrl(mUserHeadPath);
                    historyModel.setLocalAudioPath(mConvertFilePath);
                    historyModel.setUniqueId(mAudioUnicodeId);
                    historyModel.setSending(true);
                    historyModel.setSendSuccess(true);
                    historyModel.setId("0");
                    // A blank path or an empty file shows the role dialog instead of an upload.
                    if (!StringUtils.isBlank(mConvertFilePath)) {
                        if (checkAudioSize(mConvertFilePath)) {
                            uploadFile(true, UPLOAD_TYPE_AUDIO, historyModel);
                        } else {
                            showAuthorityDialog();
                        }
                    } else {
                        showAuthorityDialog();
                    }

                    mRecordStartSecondView.setText("0");
                    mModelAreaView.setVisibility(View.VISIBLE);
                    mModeMark.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.okPicker: // 选择确认
                if (!mVoiceStartVsState) {
                    // The recording stub is inflated first so mRecordEndSecondView exists before
                    // the new maximum is written to it.
                    View view1 = mVoiceStartVs.inflate();
                    handleRecordUI(view1);
                    mVoiceStartVs.setVisibility(View.GONE);
                    mVoiceStartVsState = true;
                }
                if (mVoiceHelper.isPlaying()) {
                    Toast.makeText(StudioDetailActivity.this, "正在录音中，暂不能修改", Toast.LENGTH_SHORT).show();
                } else {
                    // Stored as a string under maxTime, the key initData reads on the next start.
                    SharedPreferenceUtil.getInstance(this).setString("maxTime", String.valueOf(maxTime));
                    mRecordEndSecondView.setText(String.valueOf(maxTime));
                    pickerWindow.dismiss();
                }
                break;
            case R.id.cancelPicker: // 选择取消
                pickerWindow.dismiss();
                break;

            case R.id.tv_voice_cancel: // 停止录音提示


                showRecordStopDialog();
                break;


            // Dismissing the hint stores true, so setPptUi keeps it hidden from then on.
            case R.id.ppt_hint:
                mPptHint.setVisibility(View.GONE);
                mSharePreference.setBoolean("show_ppt_hint", true);
                break;
            default:
                break;
        }
    }

    /**
     * Confirmed, it clears the speaker state, stops the timer and the recorder, deletes the
     * recorded file, and puts the panel back to idle with the counter at 0.
     */
    private void showRecordStopDialog() {
        final Dialog mDialog = new Dialog(this, R.style.MyAlertDialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_text, null);
        mDialog.setCancelable(false);
        mDialog.setContentView(dialogView);
        mDialog.show();
        TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
        TextView issue = (TextView) dialogView.findViewById(R.id.issue);
        TextView live_topic = (TextView) dialogView.findViewById(R.id.live_topic);
        live_topic.setText(getResources().getString(R.string.studio_detail_voice_cancel_title));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
        issue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                pushChangeSpeaker("N");
                stopTimer();
                if (mVoiceHelper.isRecording()) {
                    mVoiceAnimationView.setVisibility(View.GONE);
                    mVoiceHelper.stopRecord(new VoiceHelper.RecordStopCallback() {
                        @Override
                        public void stopClick(String mConvertFilePath) {
                            File file = new File(mConvertFilePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }

                        @Override
                        public void stopError() {
                        }
                    });
                }
                mModelAreaView.setVisibility(View.VISIBLE);
                mRecordStartSecondView.setText("" + currentSecond);
                mVoiceRecordCancelView.setVisibility(View.GONE);
                mStartVoiceView.setImageResource(R.drawable.dianlu_moren);
                mVoiceTextHint.setVisibility(View.GONE);
                mBottomTab.setVisibility(View.VISIBLE);
                mRecordBgState = 0;
                currentSecond = 0;
                mRecordStartSecondView.setText("0");
            }
        });
    }

    /**
     * Status N restores the title, tells the server and hides the inputting label; Y only tells
     * the server. Any other value does nothing.
     */
    private void pushChangeSpeaker(String status){
        if ("N".equals(status)) {
            if(null !=mStudioDetailInitBean ) {
                mToolBarTitleView.setText(mStudioDetailInitBean.getLiveTopicView().getTopic());
            }
            String userName = AccountManager.getInstance().getAccountInfo().getUserName();
            mStudioDetailInitRequest.changeSpeaker(userName, status, mTopicId);
            mInputing.setVisibility(View.GONE);
        }else  if ("Y".equals(status)){
            String userName = AccountManager.getInstance().getAccountInfo().getUserName();
            mStudioDetailInitRequest.changeSpeaker(userName, status, mTopicId);
        }
    }
    /**
     * Resets the counter, switches the panel to recording mode and starts the countdown with
     * RECORD_TYPE_CLICK.
     */
    private void startVoice(){
        currentSecond = 0;
        mBottomTab.setVisibility(View.GONE);
        mVoiceTextHint.setVisibility(View.VISIBLE);
        mStartVoiceView.setImageResource(R.drawable.voice_center);
        mRecordStartSecondView.setText("" + currentSecond);
        mRecordEndSecondView.setText("" + maxTime);
        mVoiceAnimationView.setVisibility(View.VISIBLE);
        mVoiceRecordCancelView.setVisibility(View.VISIBLE);
        // The record state is set to recording before the recorder starts, so the next start_voice
        // tap is read as a stop.
        mRecordBgState = 1;
        // Playback is stopped and every play flag cleared before the recorder starts.
        if (mVoiceHelper.isPlaying()) {
            mVoiceHelper.stopPlayVoice();
            resetDataPlayState();
        }
        //开始录音
        mVoiceHelper.startRecord();
        startTimer(RECORD_TYPE_CLICK);
    }
    /**
     * Updates the bottom tabs for the tapped id. Voice and write toggle their own stub, inflating
     * it on the first tap, and hide the other one; image, PPT and material hide both stubs and the
     * keyboard. The colours of the other tabs are reset; a highlight is only set for voice and
     * write.
     */
    private void viewStubHelper(int id) {
        if (R.id.rl_record == id) {
            if (!mVoiceStartVsState) {
                View view = mVoiceStartVs.inflate();
                handleRecordUI(view);
                mVoiceStartVsState = true;
                mVoiceStartVsSelected = true;
                mVoiceText.setTextColor(getResources().getColor(R.color.tool_bar_bg));
                mVoiceImageIcon.setImageResource(R.drawable.tab_yuyin_click);
            } else {
                // The write flag is cleared because the write stub is being hidden, so the next
                // write tap shows it again.
                mWriteVsSelected = false;
                if (mVoiceStartVsSelected) {
                    mVoiceStartVsSelected = false;
                    mVoiceStartVs.setVisibility(View.GONE);
                    mVoiceText.setTextColor(getResources().getColor(R.color.text_gray));
                    mVoiceImageIcon.setImageResource(R.drawable.tab_yuyin);

                } else {
                    mVoiceStartVsSelected = true;
                    mVoiceStartVs.setVisibility(View.VISIBLE);
                    mVoiceText.setTextColor(getResources().getColor(R.color.tool_bar_bg));
                    mVoiceImageIcon.setImageResource(R.drawable.tab_yuyin_click);

                }
            }

            if (mWriteVsState){
                mWriteVs.setVisibility(View.GONE);
            }
            // hideSoftInputView ignores null, which covers taps before the write stub has been
            // inflated.
            hideSoftInputView(mWriteContentView);
            mWriteText.setTextColor(getResources().getColor(R.color.text_gray));
            mWriteImageIcon.setImageResource(R.drawable.tab_wenzi);
            mTabImageText.setTextColor(getResources().getColor(R.color.text_gray));
            mTabImageImage.setImageResource(R.drawable.tab_image_normal);
            mPPTText.setTextColor(getResources().getColor(R.color.text_gray));
            mPPTImageIcon.setImageResource(R.drawable.tab_ppt_normal);
            mMaterialText.setTextColor(getResources().getColor(R.color.text_gray));
            mMaterialImageIcon.setImageResource(R.drawable.tab_material_normal);
        } else if (R.id.rl_chat == id) {
            if (!mWriteVsState) {
                View inflate = mWriteVs.inflate();
                handelWriteUI(inflate);
                mWriteVsState = true;
                mWriteVsSelected = true;
                mWriteText.setTextColor(getResources().getColor(R.color.tool_bar_bg));
                mWriteImageIcon.setImageResource(R.drawable.tab_wenzi_click);
                mWriteContentView.requestFocus();
                openSolfInputView();
            } else {
                // Mirrors the voice branch: the voice flag is cleared because its stub is being
                // hidden.
                mVoiceStartVsSelected = false;
                if (mWriteVsSelected) {
                    mWriteVsSelected = false;
                    mWriteVs.setVisibility(View.GONE);
                    mWriteText.setTextColor(getResources().getColor(R.color.text_gray));
                    mWriteImageIcon.setImageResource(R.drawable.tab_wenzi);
                    hideSoftInputView(mWriteContentView);
                } else {
                    mWriteVsSelected = true;
                    mWriteVs.setVisibility(View.VISIBLE);
                    mWriteText.setTextColor(getResources().getColor(R.color.tool_bar_bg));
                    mWriteImageIcon.setImageResource(R.drawable.tab_wenzi_click);
                    mWriteContentView.requestFocus();
                    openSolfInputView();
                }
            }

            if (mVoiceStartVsState){
                mVoiceStartVs.setVisibility(View.GONE);
            }
            mVoiceText.setTextColor(getResources().getColor(R.color.text_gray));
            mVoiceImageIcon.setImageResource(R.drawable.tab_yuyin);
            mTabImageText.setTextColor(getResources().getColor(R.color.text_gray));
            mTabImageImage.setImageResource(R.drawable.tab_image_normal);
            mPPTText.setTextColor(getResources().getColor(R.color.text_gray));
            mPPTImageIcon.setImageResource(R.drawable.tab_ppt_normal);
            mMaterialText.setTextColor(getResources().getColor(R.color.text_gray));
            mMaterialImageIcon.setImageResource(R.drawable.tab_material_normal);
        } else if (R.id.rl_image == id) {
            if (mVoiceStartVsState){
                mVoiceStartVs.setVisibility(View.GONE);
            }
            if (mWriteVsState){
                mWriteVs.setVisibility(View.GONE);
            }
            mWriteVsSelected = false;
            hideSoftInputView(mWriteContentView);

            mVoiceText.setTextColor(getResources().getColor(R.color.text_gray));
            mVoiceImageIcon.setImageResource(R.drawable.tab_yuyin);

            mWriteText.setTextColor(getResources().getColor(R.color.text_gray));
            mWriteImageIcon.setImageResource(R.drawable.tab_wenzi);

            mPPTText.setTextColor(getResources().getColor(R.color.text_gray));
            mPPTImageIcon.setImageResource(R.drawable.tab_ppt_normal);

            mMaterialText.setTextColor(getResources().getColor(R.color.text_gray));
            mMaterialImageIcon.setImageResource(R.drawable.tab_material_normal);

        } else if (R.id.rl_ppt == id) {
            if (mVoiceStartVsState){
                mVoiceStartVs.setVisibility(View.GONE);
            }
            if (mWriteVsState){
                mWriteVs.setVisibility(View.GONE);
            }
            mWriteVsSelected = false;
            hideSoftInputView(mWriteContentView);

            mVoiceText.setTextColor(getResources().getColor(R.color.text_gray));
            mVoiceImageIcon.setImageResource(R.drawable.tab_yuyin);

            mWriteText.setTextColor(getResources().getColor(R.color.text_gray));
            mWriteImageIcon.setImageResource(R.drawable.tab_wenzi);

            mTabImageText.setTextColor(getResources().getColor(R.color.text_gray));
            mTabImageImage.setImageResource(R.drawable.tab_image_normal);
        } else if (R.id.rl_material == id) {
            if (mVoiceStartVsState){
                mVoiceStartVs.setVisibility(View.GONE);
            }
            if (mWriteVsState){
                mWriteVs.setVisibility(View.GONE);
            }
            mWriteVsSelected = false;
            hideSoftInputView(mWriteContentView);
            mVoiceText.setTextColor(getResources().getColor(R.color.text_gray));
            mVoiceImageIcon.setImageResource(R.drawable.tab_yuyin);

            mWriteText.setTextColor(getResources().getColor(R.color.text_gray));
            mWriteImageIcon.setImageResource(R.drawable.tab_wenzi);

            mTabImageText.setTextColor(getResources().getColor(R.color.text_gray));
            mTabImageImage.setImageResource(R.drawable.tab_image_normal);
        }
    }

    /**
     * Runs the record countdown on a java.util.Timer thread, one tick per second after a
     * one-second delay. Views are never touched here; every UI change goes through mHandler. Once
     * currentSecond passes maxTime, recording is stopped and the handler gets 4 for
     * RECORD_TYPE_CLICK or 5 for RECORD_TYPE_LONG_TOUCH with the finished HistoryModel, or 7 if the
     * audio check fails.
     */
    private void startTimer(final int recordType) {
        // The timer and its task are only created when null, so a start while one is running does
        // nothing; stopTimer nulls both so the next start builds new ones, since a cancelled
        // java.util.Timer cannot be scheduled again.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // With maxTime 60 the 61st tick gives currentSecond 61, which is above 60, so
                    // the limit path runs and the row stores 60 seconds.
                    currentSecond = currentSecond + 1;
                    sendMessage(UPDATE_START_SECOND);
                    if (currentSecond > maxTime) {
                        sendMessage(UPDATE_TIME_END);
                        final HistoryModel historyModel = new HistoryModel();
                        // The row is filled inside the callback, and checkAudioSize below reads
                        // mConvertFilePath, which this callback sets.
                        mVoiceHelper.stopRecord(new VoiceHelper.RecordStopCallback() {
                            @Override
                            public void stopClick(String mConvertFilePath) {
                                StudioDetailActivity.this.mConvertFilePath = mConvertFilePath;
                                mAudioUnicodeId = UniqueUtils.getImageViewUnique();
                                //把信息存到本地
                                historyModel.setCreateBy(userId);
                                historyModel.setSecond((currentSecond - 1) + ""); //当前时间-1，防止录音时长大于设定的时间
                                historyModel.setType("audio");
                                historyModel.setRead(false);
                                historyModel.setCreatorRole(mStudioDetailInitBean.getLiveTopicView().getRole());
                                historyModel.setSpeakCreateByName(mUserName);
                                historyModel.setSpeakCreateByHeadImgUrl(mUserHeadPath);
                                historyModel.setLocalAudioPath(mConvertFilePath);
                                historyModel.setUniqueId(mAudioUnicodeId);
                                historyModel.setSending(true);
                                historyModel.setSendSuccess(true);
                                historyModel.setId("0");
                            }

                            @Override
                            public void stopError() {
                                Message message = mHandler.obtainMessage();
                                message.what = 7;
                                message.sendToTarget();
                            }
                        });
                        // The timer is stopped from within its own task, so this tick is the last.
                        stopTimer();
                        boolean ck = checkAudioSize(mConvertFilePath);
                        if (recordType == RECORD_TYPE_CLICK) {
                            Message message = mHandler.obtainMessage();
                            if (ck){
                                message.what = 4;
                                message.obj = historyModel;
                            }else {
                                message.what = 7;
                            }
                            message.sendToTarget();
                        } else if (recordType == RECORD_TYPE_LONG_TOUCH) {
                            // Only RECORD_TYPE_LONG_TOUCH clears the counter here before posting
                            // its result.
                            currentSecond = 0;
                            Message message = mHandler.obtainMessage();
                            if (ck){
                                message.what = 5;
                                message.obj = historyModel;
                            }else {
                                message.what = 7;
                            }
                            message.sendToTarget();
                        }
                    }
                }
            };
            mTimer.schedule(mTimerTask, 1000, 1000);
        }
    }

    /**
     * Cancels and drops both the timer and its task; calling it when nothing runs is harmless.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Posts a message with only what set; it does nothing before initHandler has run.
     */
    public void sendMessage(int id) {
        if (mHandler != null) {
            Message message = Message.obtain(mHandler, id);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Binds the views of the inflated recording stub with this activity as their listener;
     * mModeMark is looked up on the activity, and the hold button gets LongTouchModelListener.
     */
    private void handleRecordUI(View view) {
        mStartVoiceView = (ImageView) view.findViewById(R.id.start_voice);
        mStartVoiceView.setOnClickListener(this);
        mRecordStartSecondView = (TextView) view.findViewById(R.id.tv_record_start_second_time);
        mRecordEndSecondView = (TextView) view.findViewById(R.id.tv_record_end_second_time);
        mVoiceAnimationView = (ImageView) view.findViewById(R.id.voice_animation);
        mVoiceRecordCancelView = (TextView) view.findViewById(R.id.tv_voice_cancel);
        mVoiceRecordCancelView.setOnClickListener(this);
        mClickModelView = (TextView) view.findViewById(R.id.tv_voice_click_model);
        mClickModelView.setOnClickListener(this);
        mLongTouchModelView = (TextView) view.findViewById(R.id.tv_voice_long_touch_model);
        mLongTouchModelView.setOnClickListener(this);
        mModelAreaView = (RelativeLayout) view.findViewById(R.id.rl_model_area);
        mLongTouchHintView = (TextView) view.findViewById(R.id.tv_voice_record_hint);
        mRecordTimeArea = (LinearLayout) view.findViewById(R.id.ll_time_area);
        mLongModelStartVoiceView = (ImageView) view.findViewById(R.id.long_model_start_voice);
        mLongModelStartVoiceView.setOnTouchListener(new LongTouchModelListener());
        mModeMark = (ImageView) findViewById(R.id.iv_state_mark);
        // The end label shows maxTime as it is when the stub is inflated.
        mRecordEndSecondView.setText("" + maxTime);
    }

    /**
     * Binds the text input stub. The send button starts unclickable; the watcher enables it and
     * switches its background when the sequence passed to beforeTextChanged has a length above 0.
     */
    private void handelWriteUI(View view) {
        mWriteBackView = (TextView) view.findViewById(R.id.btn_chat_back);
        mWriteBackView.setOnClickListener(this);
        mWriteSendView = (Button) view.findViewById(R.id.btn_chat_send);
        mWriteSendView.setOnClickListener(this);
        mWriteSendView.setClickable(false);
        mWriteContentView = (EmoticonsEditText) view.findViewById(R.id.edit_user_comment);
        TextWatcher textWatcher = new TextWatcher() {
            private CharSequence temp;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                temp = charSequence;
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                if(temp.length() > 0){
                    mWriteSendView.setClickable(true);
                    mWriteSendView.setBackgroundResource(R.drawable.btn_blue_normal_shape);
                }else {
                    mWriteSendView.setClickable(false);
                    mWriteSendView.setBackgroundResource(R.drawable.btn_blue_default_shape);
                }
            }
        };
        mWriteContentView.addTextChangedListener(textWatcher);
    }

    /**
     * Binds the picture button with this activity as its listener.
     */
    private void handelPictureUI(View view) {
        mPictureSelectView = (TextView) view.findViewById(R.id.tv_picture_select);
        mPictureSelectView.setOnClickListener(this);
    }

    /**
     * Moves the model to the end of the list and refreshes it, then either uploads the local file
     * or posts SEND_MULTI_MEDIA with the list position of the model. If the model is not yet in
     * the list, remove does nothing and it is simply appended.
     */
    public void uploadFile(boolean isUploadLocate, int uploadType, HistoryModel historyModel) {
        //每次上传先移除然后添加到末尾
        mHistoryModels.remove(historyModel);
        mHistoryModels.add(historyModel);
        mStudioDetailAdapter.notifyDataSetChanged();
        smoothBottom();
        // The row's index at this moment; later callbacks update the row by this index. With 10
        // rows it is 9.
        int position = mHistoryModels.size() - 1;
        if (isUploadLocate) {
            // A local file goes to OSS first; otherwise the content is already a URL and the
            // message is posted straight away.
            uploadAliyun(uploadType, historyModel, position);
        } else {
            MessageBean messageBean = new MessageBean();
            // Only UPLOAD_TYPE_IMAGE fills the bean, as an image message with the content as its
            // URL. For other types, an empty bean is posted.
            if (UPLOAD_TYPE_IMAGE == uploadType) {
                imageServerPath = historyModel.getContent();
                messageBean.setQLTOKEN(token);
                messageBean.setContent(historyModel.getContent());
                messageBean.setSecond("");
                messageBean.setTopicId(mTopicId);
                messageBean.setType("image");
                messageBean.setCommentId("");
                messageBean.setIsReply("N"); //非回复消息
                messageBean.setUniqueId(historyModel.getUniqueId());
            }
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setMessageBean(messageBean);
            messageInfo.setPosition(position);
            messageInfo.setUploadType(uploadType);
            Message message = Message.obtain();
            message.obj = messageInfo;
            message.what = SEND_MULTI_MEDIA;
            mHandler.sendMessage(message);
        }
    }//上传语音的唯一id


    //上传语音或图片到阿里云
    private void uploadAliyun(final int uploadType, final HistoryModel historyModel, final int currentPosition) {
        // Flags a send as running, which the back handling and new image picks read, and gets
        // fresh OSS credentials for every upload; the client is rebuilt from them each time.
        mIsSending=true;
        if (mOSSManager==null){
            mOSSManager=new OSSManager(this);
        }
        //获取ossKey请求
        mOSSManager.tryGetOSSInfo(new OSSManager.OSSCallBack() {
            @Override
            public void onSuccess(ImageModel ossInfo) {
                //获取服务器key
                ossAccessId = ossInfo.getOssAccessId();
                ossAccessKey = ossInfo.getOssAccessKey();
                securityToken = ossInfo.getSecurityToken();
                OSSCredentialProvider credetialProvider = new OSSStsTokenCredentialProvider(ossAccessId, ossAccessKey, securityToken);
                oss = new OSSClient(getApplicationContext(), ParamsConfig.endpoint, credetialProvider);
                String bucketName = "ql-res";

                // A new unique name per upload keeps object keys from colliding.
                String unicode= UniqueUtils.getImageViewUnique();

                String key = "";
                String objectKey = "";
                String uploadFilePath = "";
                if(UPLOAD_TYPE_AUDIO==uploadType){
                    //语音
                    key = AliHelper.LIVE_AUDIO_URL + unicode;
                    objectKey = AliHelper.LIVE_AUDIO_URL + unicode+".amr";
                    uploadFilePath = historyModel.getLocalAudioPath();
                }else if(UPLOAD_TYPE_IMAGE==uploadType) {
                    //图片
                    key = AliHelper.LIVE_IMAGE_URL +unicode;
                    objectKey = AliHelper.LIVE_IMAGE_URL +unicode;
                    uploadFilePath = historyModel.getLocalImagePath();
                }
                //构建上传请求，图片压缩后上传
                PutObjectRequest put = null;
                // uploadType must be UPLOAD_TYPE_AUDIO, sent from the file as is, or
                // UPLOAD_TYPE_IMAGE, compressed and uploaded as bytes.
                if(UPLOAD_TYPE_AUDIO==uploadType){
                    put = new PutObjectRequest(bucketName, objectKey, uploadFilePath);
                }else if(UPLOAD_TYPE_IMAGE==uploadType) {
                    // Images are compressed to a bitmap and uploaded as bytes; audio is uploaded
                    // from its file path.
                    Bitmap bitmap = ImageCompressUtil.compressImageFromFile(uploadFilePath);
                    put = new PutObjectRequest(bucketName, objectKey, ImageCompressUtil.Bitmap2Bytes(bitmap));
                }
                // Progress is only logged.
                put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                    }
                });
                trySendAliyun(key,put,uploadType,historyModel,currentPosition);
            }

            @Override
            public void onError(int status, String errMsg) {

                mLogUtil.log("获取阿里云key失败");

                // A failure to get the key ends the send and marks the row failed when its index
                // still exists.
                mIsSending=false;
                if (mHistoryModels!=null&&mHistoryModels.size()>=(currentPosition+1)){
                    mHistoryModels.get(currentPosition).setSendSuccess(false);
                    mHistoryModels.get(currentPosition).setSending(false);
                    mStudioDetailAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Starts the async put and keeps the task. On success it builds the message bean with a server
     * URL made from key and keeps that URL in audioServerPath or imageServerPath, because
     * trySendContent copies it into the row once the server accepts the message. On failure it
     * marks the row failed on the main thread.
     */
    private void trySendAliyun(final String key,final PutObjectRequest put,final int uploadType, final HistoryModel historyModel, final int currentPosition) {
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                MessageBean messageBean=new MessageBean();
                if(UPLOAD_TYPE_AUDIO==uploadType){
                    Log.e("StudioDetailActivity","本地语音路径："+historyModel.getLocalAudioPath());
                    Log.e("服务器语音路径:","http://media.live.example/"+key);
                    audioServerPath="http://media.live.example/"+key;
                    messageBean.setQLTOKEN(token);
                    messageBean.setContent(audioServerPath);
                    messageBean.setFileId(historyModel.getFileId());
                    messageBean.setSecond(historyModel.getSecond());
                    messageBean.setTopicId(mTopicId);
                    messageBean.setType("audio");
                    messageBean.setCommentId("");
                    messageBean.setIsReply("N");
                    messageBean.setUniqueId(historyModel.getUniqueId());
                }else if(UPLOAD_TYPE_IMAGE==uploadType){
                    Log.e("StudioDetailActivity","本地图片路径："+historyModel.getLocalImagePath());
                    Log.e("服务器图片路径:","http://img.live.example/"+key);
                    imageServerPath="http://img.live.example/"+key;
                    messageBean.setQLTOKEN(token);
                    messageBean.setContent(imageServerPath);
                    messageBean.setSecond("");
                    messageBean.setTopicId(mTopicId);
                    messageBean.setType("image");
                    messageBean.setCommentId("");
                    messageBean.setIsReply("N");
                    messageBean.setUniqueId(historyModel.getUniqueId());
                }

                // The row position and upload type travel with the bean so that trySendContent can
                // update the right row and pick the matching server path. The message goes through
                // mHandler with what SEND_MULTI_MEDIA.
                MessageInfo messageInfo=new MessageInfo();
                messageInfo.setMessageBean(messageBean);
                messageInfo.setPosition(currentPosition);
                messageInfo.setUploadType(uploadType);
                Message message = Message.obtain();
                message.obj=messageInfo;
                message.what=SEND_MULTI_MEDIA;
                mHandler.sendMessage(message);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // The failed row is logged as JSON.
                mLogUtil.log("上传阿里云失败"+mGson.toJson(mHistoryModels.get(currentPosition)));

                // The SDK calls back on its own thread; the row and the list change on the main one.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mIsSending=false;
                        mHistoryModels.get(currentPosition).setSendSuccess(false);
                        mHistoryModels.get(currentPosition).setSending(false);
                        mStudioDetailAdapter.notifyDataSetChanged();
                    }
                });

                // 请求异常
                if (clientExcepion != null) {
                    // 客户端异常，如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * Posts the bean. On success the row gets the server id and, for audio or image, the server
     * URL as content; if an image batch runs, the next picked path becomes a row and is posted as
     * handler code 6. The batch ends when mImagePosition reaches the list size, which clears the
     * path list, the id list and mIsSending. With 3 images: index 0 sent, then 1 and 2 through
     * code 6, then 3 equals the size and all is reset.
     */
    private void trySendContent(MessageInfo messageInfo) {
        final MessageBean messageBean = messageInfo.getMessageBean();
        final int currentPosition = messageInfo.getPosition();
        final int uploadType = messageInfo.getUploadType();
        mMessageRequest.startMessageRequest(messageBean, new IHttpCallBack(){

            @Override
            public void onError(int status, String errMsg) {
                mIsSending=false;
                // The row index is only checked against an empty list, not against the size.
                if (mHistoryModels.size()>0){
                    if (StringUtils.isBlank(errMsg)) {
                        toastDataError();
                    } else {
                        showToast(errMsg);
                    }
                    mHistoryModels.get(currentPosition).setSendSuccess(false);
                    mHistoryModels.get(currentPosition).setSending(false);
                    mStudioDetailAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSuccess(Object o, String msg) {
                BaseModel baseModel = (BaseModel) o;
                mIsSending=false;
                if (mHistoryModels.size()>0){
                    mHistoryModels.get(currentPosition).setSendSuccess(true);
                    mHistoryModels.get(currentPosition).setSending(false);
                    mHistoryModels.get(currentPosition).setId(baseModel.getId());
                    if(UPLOAD_TYPE_AUDIO==uploadType){//语音
                        mHistoryModels.get(currentPosition).setContent(audioServerPath);
                    }else if(UPLOAD_TYPE_IMAGE==uploadType){//图片
                        mHistoryModels.get(currentPosition).setContent(imageServerPath);
                    }
                    mStudioDetailAdapter.notifyDataSetChanged();

                    smoothBottom();

                    if (mImageList!=null&&mImageList.size()>0){
                        mIsSending=true;
                        mImagePosition++;
                        if (mImagePosition<mImageList.size()){
                            String id = UniqueUtils.getImageViewUnique();
                            HistoryModel historyModel=new HistoryModel();
                            historyModel.setCreateBy(userId);
                            historyModel.setSecond("");
                            historyModel.setType("image");
                            historyModel.setCreatorRole(mStudioDetailInitBean.getLiveTopicView().getRole());
                            historyModel.setSpeakCreateByName(mUserName);
                            historyModel.setSpeakCreateByHeadImgUrl(mUserHeadPath);
                            historyModel.setLocalImagePath(mImageList.get(mImagePosition));
                            //消息唯一id(图片上传固定)
                            historyModel.setUniqueId(mUnicodeId);
                            historyModel.setSending(true);
                            historyModel.setSendSuccess(true);
                            historyModel.setId(id);
                            Message message = mHandler.obtainMessage();
                            message.what =6;
                            message.obj = historyModel;
                            message.sendToTarget();
                        }else{
                            mImagePosition=0;
                            mImageList.clear();
                            mUnicodeIdList.clear();
                            mIsSending=false;
                        }
                    }
                }
            }
        });
    }

    /**
     * Scrolls to the position equal to the row count.
     */
    private void smoothBottom() {
        mRecyclerView.smoothScrollToPosition(mHistoryModels.size());
    }

    //隐藏键盘
    @Override
    public void hideSoftInputView(View view) {
        // Does nothing for a null view, so callers may pass mWriteContentView before the write
        // stub exists.
        if (view != null) {
            InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            in.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The payload is a message JSON and the online count joined by a separator; both count labels
     * are updated. Messages of other topics are dropped, and so are echoes of this user's own
     * sends, matched by unique id: audio against mAudioUnicodeId, text against mTextUnicodeId,
     * image against mUnicodeIdList while a batch runs, or mUnicodeId. Other types are ignored.
     */
    @Subscriber(tag = "set_chat")
    private void messageReceive(String message) {
        String[] strings = message.split("&!1@#");

        // A payload without the separator is ignored.
        if(strings.length==1){
            return;
        }

        mOnlineNum.setText(strings[1]+"人次");
        mPptOnlineNum.setText(strings[1]+"人次");

        HistoryModel newMessage = mGson.fromJson(strings[0] , HistoryModel.class);

        if (!newMessage.getTopicId().equals(mTopicId))
        {
            return;

        }

        if ("audio".equals(newMessage.getType())) {
            if (!newMessage.getUniqueId().equals(mAudioUnicodeId))
            {
                mHistoryModels.add(newMessage);
                mStudioDetailAdapter.notifyDataSetChanged();
                smoothBottom();

                //判断当前是否正在录，或者播放
                if(mVoiceHelper.isRecording()||mVoiceHelper.isPlaying()){
                    return;
                }

                //没有录，没有播放则判断当前 语音播放状态
                mSwichCheck = SharedPreferenceUtil.getInstance(this).getInt("voice_continue",0);
                if(mSwichCheck ==1){
                    //开启连续播放时，从刚收到的这条语音开始播放
                    continuePlayVoice( mHistoryModels.size()-1);
                }
            }
        } else if ("image".equals(newMessage.getType())) {
            //判断是否在已经发送过的图片里面
            if (mUnicodeIdList.size()>0){
                boolean isHave=false;
                for (String string : mUnicodeIdList) {
                    if (string.equals(newMessage.getUniqueId())){
                        isHave=true;
                        break;
                    }
                }
                if (!isHave){
                    mHistoryModels.add(newMessage);
                    mStudioDetailAdapter.notifyDataSetChanged();
                    smoothBottom();
                }
                return;
            }
            if (!newMessage.getUniqueId().equals(mUnicodeId))
            {
                mHistoryModels.add(newMessage);
                mStudioDetailAdapter.notifyDataSetChanged();
                smoothBottom();
            }
        } else if ("text".equals(newMessage.getType())) {
            if (!newMessage.getUniqueId().equals(mTextUnicodeId))
            {
                mHistoryModels.add(newMessage);
                mStudioDetailAdapter.notifyDataSetChanged();
                smoothBottom();
            }
        }
    }



    /**
     * The payload carries topicId, role, status and userId; a missing key makes getString throw,
     * and the whole update is skipped. publish for this user and topic shows the input bar, delete
     * hides it, and a role change for this user and the loaded topic is written to the init bean
     * and the list redrawn.
     */
    @Subscriber(tag = "update_role")
    private void updateRole(String jsonData) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonData);
            String topicId = jsonObject.getString("topicId");
            String role = jsonObject.getString("role");
            String status = jsonObject.getString("status");
            String userid = jsonObject.getString("userId");
            //如果被设置为主播,显示发言框 (只看本用户在本话题的角色)
            if ("publish".equals(status)&&userid.equals(userId)&&topicId.equals(mTopicId)) {
                mBottomArea.setVisibility(View.VISIBLE);
            } else if ("delete".equals(status)&&userid.equals(userId)&&topicId.equals(mTopicId)) {
                //如果被设置为听众,隐藏发言框
                mBottomArea.setVisibility(View.GONE);
            }
            //如果是本用户在本直播间的角色发生改变,刷新本直播间的数据
            if (userid.equals(userId)&&mStudioDetailInitBean.getLiveTopicView().getId().equals(topicId)) {
                mStudioDetailInitBean.getLiveTopicView().setRole(role);
                mStudioDetailAdapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //监听直播结束事件
    @Subscriber(tag = "live_end")
    private void liveEnd(String topicId) {
        // Ending appends an "end" row and hides the input area. A recording still in progress is
        // stopped and its file deleted, so it is never sent. An end of another topic is ignored.
        if (!topicId.equals(mTopicId)) {
            return;
        }
        // Setting ended makes the menu's invite and password items refuse.
        mTopicStatus = "ended";

        HistoryModel homeModel = new HistoryModel();
        homeModel.setType("end");
        mHistoryModels.add( homeModel);
        mStudioDetailAdapter.notifyDataSetChanged();
        mBottomArea.setVisibility(View.GONE);


        if (mVoiceHelper.isRecording()) {
            //直播结束时 如果停止录音
            stopTimer();
            mVoiceHelper.stopRecord(new VoiceHelper.RecordStopCallback() {
                @Override
                public void stopClick(String convertFilePath) {
                    File file = new File(convertFilePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }

                @Override
                public void stopError() {

                }
            });
        }

    }

    /**
     * Keeps at most three comments. In ppt style the oldest is dropped from the front and the new
     * one appended: [a, b, c] plus d gives [b, c, d]. In normal style the last is dropped and the
     * new one put first: [d, a, b].
     */
    @Subscriber(tag = "set_comment")
    private void updateComment(String message) {
        String[] strings = message.split("&!1@#");
        if(strings.length==1){
            return;
        }
        mOnlineNum.setText(strings[1]+"人次");
        mPptOnlineNum.setText(strings[1]+"人次");

        CommentViewBean commentViewBean = mGson.fromJson(strings[0], CommentViewBean.class);

        //判断评论的topicID是否是当前话题评论的ID
        if (!commentViewBean.getTopicId().equals(mTopicId)) {
            return;
        } else {
            if(mCommentViewBeans.size()==3){
                if ("ppt".equals(mCurrentTopicStyle)) {
                    mCommentViewBeans.remove(0);
                    mCommentViewBeans.add(commentViewBean);
                    initCommentData(2, mCommentViewBeans);
                } else {
                    mCommentViewBeans.remove(mCommentViewBeans.size() - 1);
                    mCommentViewBeans.add(0, commentViewBean);
                    initCommentData(1, mCommentViewBeans);
                }
            }else{
                if ("ppt".equals(mCurrentTopicStyle)) {
                    mCommentViewBeans.add(commentViewBean);
                    initCommentData(2, mCommentViewBeans);
                } else {
                    mCommentViewBeans.add(0, commentViewBean);
                    initCommentData(1, mCommentViewBeans);
                }
            }
        }
    }

    /**
     * The id comes from the JSON field id; a payload that fails to parse leaves it blank and
     * nothing changes. The first matching comment is removed and the area of the current style
     * redrawn.
     */
    @Subscriber(tag = "delete_comment")
    private void deleteComment(String id) {
        String CommentId = "";
        try {
            JSONObject jsonObject = new JSONObject(id);
            CommentId = jsonObject.getString("id").toString();
        } catch (Exception e) {
            Log.e("StudioDetailActivity", e.getMessage());
        }

        if(StringUtils.isBlank(CommentId))return;

        for(CommentViewBean commentViewBean:mCommentViewBeans){
            if(CommentId.equals(commentViewBean.getId())){
                mCommentViewBeans.remove(commentViewBean);
                break;
            }
        }
        if ("ppt".equals(mCurrentTopicStyle)) {
            initCommentData(2, mCommentViewBeans);
        } else {
            initCommentData(1, mCommentViewBeans);
        }

    }

    /**
     * Removes the first row whose id matches the id field of the JSON; a payload that fails to
     * parse changes nothing. The loop breaks right after the remove.
     */
    @Subscriber(tag = "delete_speak")
    private void deleteSpeak(String jsonStr) {
        String messageId = "";
        try {
            messageId = new JSONObject(jsonStr).getString("id").toString();
        } catch (Exception e) {
            Log.e("StudioDetailActivity", e.getMessage());
        }

        if (StringUtils.isBlank(messageId)) {
            return;
        }

        for (HistoryModel h : mHistoryModels) {
            if (messageId.equals(h.getId())) {
                mHistoryModels.remove(h);
                break;
            }
        }
        mStudioDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the play flag of every row and redraws once.
     */
    private void resetDataPlayState() {
        for (int i = 0; i < mHistoryModels.size(); i++) {
            mHistoryModels.get(i).setPlay(false);
        }
        mStudioDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Only request code 18 with extras is handled. In ppt style the photos are uploaded as PPT
     * pages and the list reloaded with the last page shown; otherwise their paths join the image
     * batch and the first row is posted as handler code 6.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 18 && data != null && data.getExtras() != null) {
            List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
            if (photos != null && !photos.isEmpty()) {
                if ("ppt".equals(mCurrentTopicStyle)) {
                    mLoadingDialog.show("正在上传...");
                    new UploadPptHelper(photos, mTopicId, "Y", new UploadPptHelper.UploadPptCallBack() {
                        @Override
                        public void onFail(String message) {
                            mHandler.sendEmptyMessage(CANCEL_LOADING_DIALOG);
                            if (!StringUtils.isBlank(message)) {
                                showToast(message);
                            }
                        }

                        @Override
                        public void onSuccess() {
                            mHandler.sendEmptyMessage(CANCEL_LOADING_DIALOG);
                            showToast("上传成功");
                            tyrGetPPTData(true);
                        }
                    }).execute();
                } else {
                    // With no send running, a new pick starts a new batch: entries a failed send
                    // left in mImageList are dropped and the chain starts again at entry 0, which
                    // createHistoryModel reads. Otherwise paths are appended to the running batch.
                    if (!mIsSending) {
                        mImageList.clear();
                        mImagePosition = 0;
                    }
                    for (PhotoModel photo : photos) {
                        mImageList.add(photo.getOriginalPath().toString().trim());
                    }
                    if (mImageList.size() != 0) {
                        Log.e("XX", "图片个数：" + mImageList.size());
                        Message message = mHandler.obtainMessage();
                        message.what = 6;
                        // createHistoryModel always reads the first path of the list, which the
                        // chain in trySendContent then walks through.
                        message.obj = createHistoryModel();
                        message.sendToTarget();
                    }
                }
            }
        }
    }

    /**
     * Builds a sending image row for the first picked path. Its unique id is the current
     * mUnicodeId, and handler code 6 replaces it before the upload.
     */
    private HistoryModel createHistoryModel() {
        String id = UniqueUtils.getImageViewUnique();
        HistoryModel historyModel = new HistoryModel();
        historyModel.setCreateBy(userId);
        historyModel.setSecond("");
        historyModel.setType("image");
        historyModel.setCreatorRole(mStudioDetailInitBean.getLiveTopicView().getRole());
        historyModel.setSpeakCreateByName(mUserName);
        historyModel.setSpeakCreateByHeadImgUrl(mUserHeadPath);
        historyModel.setLocalImagePath(mImageList.get(0));
        historyModel.setUniqueId(mUnicodeId);
        historyModel.setSending(true);
        historyModel.setSendSuccess(true);
        historyModel.setId(id);
        return historyModel;
    }

    /**
     * Builds the menu popup once, with one listener for all its items; on every show it passes in
     * the topic type, the live role, the topic status and the continuous-play switch.
     */
    private void showPopMenu() {
        String type = "";
        String liveRole = "";
        if (mStudioDetailInitBean.getLiveTopicView() != null) {
            type = mStudioDetailInitBean.getLiveTopicView().getType();
        }
        if (mStudioDetailInitBean.getLiveTopicView() != null
                && mStudioDetailInitBean.getLiveTopicView().getEntityView() != null) {
            liveRole = mStudioDetailInitBean.getLiveTopicView().getEntityView().getRole();
        }
        if (studioMenuPopupWindow == null) {
            studioMenuPopupWindow = new StudioMenuPopupWindow(this);
            final LoadingDialog loadingDialog = new LoadingDialog(this);
            studioMenuPopupWindow.setOnControlListener(new StudioMenuPopupWindow.OnControlListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.ll_all:
                        case R.id.image_cancel:
                        case R.id.person_cancel:
                            studioMenuPopupWindow.dismiss();
                            break;
                        case R.id.rl_yq:
                            // mTopicStatus comes from init, so this item expects init to have
                            // loaded.
                            if (mTopicStatus.equals("ended")) {
                                showToast("直播已结束！");
                                return;
                            }
                            // RoleUtils.canInviteGuest decides on the live role; the invite screen
                            // gets the topic, live id, logo and both roles.
                            if (!RoleUtils.canInviteGuest(mLiveRole)) {
                                showToast("无权限操作");
                                return;
                            }
                            Bundle invitationData = new Bundle();
                            invitationData.putString("topicId", mTopicId);
                            invitationData.putString("liveId", mLiveId);
                            invitationData.putString("liveLogo", mLiveLogo);
                            invitationData.putString("liveRole", mLiveRole);
                            invitationData.putString("role", mRole);
                            Utils.startActivity(StudioDetailActivity.this, PersonCyActivity.class, invitationData);
                            break;
                        case R.id.text_cancel:
                            final Dialog endLiveDialog = new Dialog(StudioDetailActivity.this, R.style.MyAlertDialog);
                            View endLiveView = LayoutInflater.from(StudioDetailActivity.this).inflate(R.layout.dialog_text, null);
                            endLiveDialog.setCancelable(false);
                            endLiveDialog.setContentView(endLiveView);
                            endLiveDialog.show();
                            TextView endLiveCancel = (TextView) endLiveView.findViewById(R.id.cancel);
                            TextView endLiveIssue = (TextView) endLiveView.findViewById(R.id.issue);
                            TextView live_topic = (TextView) endLiveView.findViewById(R.id.live_topic);
                            live_topic.setText("确定结束本次直播？");
                            endLiveCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    endLiveDialog.cancel();
                                }
                            });
                            endLiveIssue.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    endLiveDialog.cancel();
                                    // The local state ends first, then deleteTopic asks the
                                    // server.
                                    mTopicStatus = "ended";
                                    mBottomArea.setVisibility(View.GONE);
                                    deleteTopic();
                                }
                            });
                            break;
                        case R.id.rl_set_pwd:
                            if (mTopicStatus.equals("ended")) {
                                showToast("直播已结束！");
                                return;
                            }
                            // Only a live role of manager or creater may set the password.
                            if (!("manager".equals(mRole) || "creater".equals(mRole))) {
                                showToast("无权限操作");
                                return;
                            }
                            Bundle pwdData = new Bundle();
                            pwdData.putString("topicId", mTopicId);
                            pwdData.putString("pwd", "" + mPassWord);
                            pwdData.putString("liveId", mLiveId);
                            Utils.startActivity(StudioDetailActivity.this, SetPwdLiveAct.class, pwdData);
                            break;

                        case R.id.setMaxTime:
                            LinearLayout setTime_popup = (LinearLayout) View.inflate(
                                    getApplicationContext(), R.layout.dialog_numberpicker, null);
                            setTime_popup.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in));
                            Button cancelPicker = (Button) setTime_popup.findViewById(R.id.cancelPicker);
                            cancelPicker.setOnClickListener(StudioDetailActivity.this);
                            Button okPicker = (Button) setTime_popup.findViewById(R.id.okPicker);
                            okPicker.setOnClickListener(StudioDetailActivity.this);
                            NumberPicker numberPicker = (NumberPicker) setTime_popup.findViewById(R.id.numberPicker);
                            // The picker allows 10 to 180 seconds. Each change sets maxTime in
                            // memory and stores it as an int under MaxRecordingTime; the confirm
                            // button stores it as a string under maxTime, the key initData reads.
                            numberPicker.setMaxValue(180);
                            numberPicker.setMinValue(10);
                            numberPicker.setValue(maxTime);
                            setNumberPickerTextColor(numberPicker, Color.BLACK);
                            // Keep the picker's inner edit text from taking focus and opening the keyboard
                            numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                            numberPicker.setFormatter(new NumberPicker.Formatter() {
                                @Override
                                public String format(int value) {
                                    String tmpStr = String.valueOf(value);
                                    return tmpStr;
                                }
                            });
                            // Store the chosen maximum recording time right away
                            numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                                @Override
                                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                                    maxTime = newVal;
                                    SharedPreferenceUtil.getInstance(StudioDetailActivity.this).setInt("MaxRecordingTime", maxTime);
                                }
                            });
                            numberPicker.setOnScrollListener(new NumberPicker.OnScrollListener() {
                                @Override
                                public void onScrollStateChange(NumberPicker view, int scrollState) {
                                }
                            });
                            // The popup is focusable and closes on outside touches; it is created
                            // once and its content is replaced on every open.
                            if (pickerWindow == null) {
                                pickerWindow = new PopupWindow(StudioDetailActivity.this);
                                pickerWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                                pickerWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                                pickerWindow.setBackgroundDrawable(new BitmapDrawable());
                                pickerWindow.setFocusable(true);
                                pickerWindow.setOutsideTouchable(true);
                            }
                            pickerWindow.setContentView(setTime_popup);
                            studioMenuPopupWindow.dismiss();
                            pickerWindow.showAtLocation(mRecyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            pickerWindow.update();
                            break;
                        case R.id.into_introduce:
                            Intent intent = new Intent(StudioDetailActivity.this, TopicIntroducePagerActivity.class);
                            intent.putExtra("topic_id", mTopicId);
                            startActivity(intent);
                            break;
                        case R.id.ll_share_weixin:
                            // A blank logo falls back to the default logo resource; otherwise the
                            // trimmed logo URL is used.
                            if (StringUtils.isBlank(mLiveLogo)) {
                                image = new UMImage(StudioDetailActivity.this, BitmapFactory.decodeResource(
                                        StudioDetailActivity.this.getResources(),
                                        R.drawable.icon_default_logo));
                            } else {
                                image = new UMImage(StudioDetailActivity.this, mLiveLogo.toString().trim());
                            }
                            // The share library's Config.dialog is set to this menu's loading
                            // dialog before sharing.
                            Config.dialog = loadingDialog.dialog;
                            new ShareAction(StudioDetailActivity.this)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(umShareListener)
                                    .withTitle("【本次话题】" + mTopicName)
                                    .withText(mLiveName)
                                    .withTargetUrl(mStudioDetailInitBean.getLiveTopicView().getShareUrl())
                                    .withMedia(image)
                                    .share();
                            break;
                        // Same as the share item above, but for SHARE_MEDIA.WEIXIN_CIRCLE.
                        case R.id.ll_share_friend:
                            if (StringUtils.isBlank(mLiveLogo)) {
                                image = new UMImage(StudioDetailActivity.this, BitmapFactory.decodeResource(
                                        StudioDetailActivity.this.getResources(),
                                        R.drawable.icon_default_logo));
                            } else {
                                image = new UMImage(StudioDetailActivity.this, mLiveLogo.toString().trim());
                            }
                            Config.dialog = loadingDialog.dialog;
                            new ShareAction(StudioDetailActivity.this)
                                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setCallback(umShareListener)
                                    .withTitle("【本次话题】" + mTopicName)
                                    .withText(mLiveName)
                                    .withTargetUrl(mStudioDetailInitBean.getLiveTopicView().getShareUrl())
                                    .withMedia(image)
                                    .share();
                            break;
                    }
                }
            });
        }
        studioMenuPopupWindow.setType(type);
        studioMenuPopupWindow.setLiveRole(liveRole);
        studioMenuPopupWindow.setTopicStatus(mTopicStatus);
        studioMenuPopupWindow.setOpen(mSwichCheck);
        studioMenuPopupWindow.showAtLocation(mToolBarOperationView, Gravity.BOTTOM, 0, 0);
        studioMenuPopupWindow.update();
    }

    // Recolours the picker text and divider through NumberPicker's private fields
    private void setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        // These field names are private members of the framework's NumberPicker, so any failure is
        // caught and logged and the picker keeps its default look.
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    Field selectorWheelPaintField = numberPicker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
                    ((EditText) child).setTextColor(color);
                    numberPicker.invalidate();
                    break;
                } catch (Exception e) {
                    Log.w("setNumberPickerStyle", e);
                }
            }
        }
        NumberPicker picker = numberPicker;
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(getResources().getColor(R.color.light_gray)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    // The divider height is written straight into the field as 3.
                    int result = 3;
                    pf.set(picker, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Posts an endTopic message. On status 200 it sets RESULT_OK with the topic id on the intent,
     * closes the menu and the inherited dialog, and posts TopicListNeedRefresh; a failure only
     * closes the dialog.
     */
    private void deleteTopic() {
        loading("请稍等...");
        MessageBean messageBean = new MessageBean();
        messageBean.setQLTOKEN(token);
        messageBean.setLiveId(mLiveId);
        messageBean.setTopicId(mTopicId);
        messageBean.setType("endTopic");
        mDeleteLiveRequest.startDeleteLiveRequest(messageBean, new DeleteLiveRequest.RequestDeleteLiveResultCallback() {
            @Override
            public void onResultFail(int errorType) {
                destroyDialog();
            }

            @Override
            public void onResultSuccess(BaseModel baseModel) {
                Log.e("XX", "结束话题：");
                if (null != baseModel) {
                    if (baseModel.getStatusCode().equals("200")) {
                        showToast(getResources().getString(R.string.end_topic_hint));
                        Intent intent = StudioDetailActivity.this.getIntent();
                        intent.putExtra("topicId", mTopicId);
                        StudioDetailActivity.this.setResult(RESULT_OK, intent);
                        if (studioMenuPopupWindow != null) {
                            studioMenuPopupWindow.dismiss();
                        }
                        dialog.cancel();
                        EventBus.getDefault().post("", "TopicListNeedRefresh");
                    } else {
                        showToast(baseModel.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Back either asks first while a send runs or finishes; every key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsSending) {
                showIsSendingDialog();
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * Confirming finishes the screen even while an upload or send may still be running.
     */
    private void showIsSendingDialog() {
        final Dialog mDialog = new Dialog(StudioDetailActivity.this, R.style.MyAlertDialog);
        View view = LayoutInflater.from(StudioDetailActivity.this).inflate(
                R.layout.dialog_text, null);
        mDialog.setCancelable(false);
        mDialog.setContentView(view);
        mDialog.show();

        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView issue = (TextView) view.findViewById(R.id.issue);
        TextView titleView = (TextView) view.findViewById(R.id.live_topic);
        titleView.setText(getResources().getString(R.string.back_hint));
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
        issue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                finish();
            }
        });

    }

    @Subscriber(tag = "PPT")
    public void selectPptForResult(PPTDataModel pptDataModel) {
        // Blank file ids are ignored. In the ppt style a page already in the list is just shown.
        // Anything else goes to the handler as SELECT_FOR_RESULT, with the model as obj.
        String fileId = pptDataModel.getFileId();
        if (!StringUtils.isBlank(fileId)) {
            if ("ppt".equals(mCurrentTopicStyle)) {
                for (int i = 0; i < mPPTList.size(); i++) {
                    PPTDataModel pptModel = mPPTList.get(i);
                    if (fileId.equals(pptModel.getFileId())) {
                        mPptViewPager.setCurrentItem(i);
                        return;
                    }
                }
            }
            Message msg = Message.obtain();
            msg.what = SELECT_FOR_RESULT;
            msg.obj = pptDataModel;
            mHandler.sendMessage(msg);
        }
    }

    @Subscriber(tag = "DELETEPPT")
    public void deletePpt(PPTDataModel pptDataModel) {
        // Removes the first page with this file id and refreshes the pager; a blank id changes
        // nothing.
        String fileId = pptDataModel.getFileId();
        if (!StringUtils.isBlank(fileId)) {
            Iterator<PPTDataModel> iterator = mPPTList.iterator();
            while (iterator.hasNext()) {
                PPTDataModel next = iterator.next();
                if (fileId.equals(next.getFileId())) {
                    mPPTList.remove(next);
                    break;
                }
            }
            mPptAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The payload holds speaker, createBy and status, and events created by this user are ignored.
     * Status N from the user last marked as speaker restores the title and hides the inputting
     * label; any other status records createBy and shows the speaker name with the label.
     */
    @Subscriber(tag = "change_speaker")
    public void changeSpeaker(String json) {
        // 发送人 Y切换发言人
        if (!StringUtils.isBlank(json)) {
            String speaker = null;
            String createBy = null;
            String status = null;

            // This local userId is read from the account again and hides the field of the same
            // name.
            String userId = AccountManager.getInstance().getAccountInfo().getUserId();

            try {
                JSONObject msgObj = new JSONObject(json);
                speaker = msgObj.getString("speaker");
                createBy = msgObj.getString("createBy");
                status = msgObj.getString("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (StringUtils.isBlank(userId) || !userId.equals(createBy)) {
                if ("N".equals(status)) {
                    // 恢复标题
                    if (createBy.equals(mChangeSpeakerCreateBy) && mStudioDetailInitBean != null) {
                        mToolBarTitleView.setText(mStudioDetailInitBean.getLiveTopicView().getTopic());
                        mInputing.setVisibility(View.GONE);
                    }
                } else {
                    // 显示正在输入
                    mChangeSpeakerCreateBy = createBy;
                    if (!StringUtils.isBlank(speaker)) {
                        mToolBarTitleView.setText(speaker);
                        mInputing.setVisibility(View.VISIBLE);
                    }
                }

            }
        }
    }


    /**
     * Status N removes a known page and steps back one page. Any other status for a known page
     * only returns. An unknown page with another status is built from the payload and added when
     * its topicId is this topic.
     */
    @Subscriber(tag = "change_ppt_file")
    public void changePPTFile(String json) {
        if (!StringUtils.isBlank(json)) {
            try {
                JSONObject msgObj = new JSONObject(json);
                String fileId = msgObj.getString("fileId");
                if (!StringUtils.isBlank(fileId)) {
                    String status = msgObj.getString("status");
                    for (int i = 0; i < mPPTList.size(); i++) {
                        PPTDataModel pptDataModel = mPPTList.get(i);
                        if (fileId.equals(pptDataModel.getFileId())) {
                            // 找得到直接跳转状态
                            if ("N".equals(status)) {
                                mPPTList.remove(pptDataModel);
                                notifyPpt();
                                mPptAdapter.notifyDataSetChanged();
                                if (mPPTList.size() > 0 && i > 0) {
                                    mPptViewPager.setCurrentItem(i - 1);
                                }
                            }
                            return;
                        }
                    }
                    // 找不到的情况下 如果不是要删除的请求 需要添加新的ppt进入 (只添加本话题的ppt)
                    if (!"N".equals(status) && mTopicId.equals(msgObj.getString("topicId"))) {
                        PPTDataModel pptDataModel = new PPTDataModel();
                        pptDataModel.setFileId(fileId);
                        pptDataModel.setId(msgObj.getString("id"));
                        pptDataModel.setStatus(status);
                        pptDataModel.setTopicId(msgObj.getString("topicId"));
                        pptDataModel.setType(msgObj.getString("type"));
                        pptDataModel.setUrl(msgObj.getString("url"));
                        pptDataModel.setSortNum(msgObj.getInt("sortNum"));
                        addPPT(pptDataModel);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 增加ppt
     */
    private void addPPT(PPTDataModel pptDataModel) {
        // Appends the page, lets notifyPpt drop a placeholder and shows the last page: [-2
        // placeholder] plus A becomes [A] at item 0.
        synchronized (StudioDetailActivity.this) {
            mPPTList.add(pptDataModel);
            notifyPpt();
            mPptAdapter.notifyDataSetChanged();
            mPptViewPager.setCurrentItem(mPPTList.size() - 1);
        }
    }

    @Subscriber(tag = "NetworkStateChange")
    public void networkStateChange(boolean connected) {
        // The net info bar shows while the network is down.
        if (connected) {
            mNetInfoView.setVisibility(View.GONE);
        } else {
            mNetInfoView.setVisibility(View.VISIBLE);
        }
    }

    @Subscriber(tag = "socket_state_change")
    public void socketStateChange(boolean connected) {
        // A reconnect hides the bar and reloads the init data, which loads history and comments
        // again.
        if (connected) {
            mNetInfoView.setVisibility(View.GONE);
            tryGetInitData();
        } else {
            mNetInfoView.setVisibility(View.VISIBLE);
        }
    }

    // 显示只是学员Dialog
    private void showAuthorityDialog() {
        // Shown whenever a recording gives no usable file, or the handler gets code 7.
        CommonPromptDialog dialog = new CommonPromptDialog(this);
        dialog.setPromptText(ResourceHelper.getString(R.string.studio_detail_live_room_role_hint));
        dialog.show();
    }

    /**
     * 录音语音文件是否存在
     */
    private boolean checkAudioSize(String filePath) {
        // Returns false only when the file exists and available() reported 0 bytes. A missing file
        // makes the FileInputStream constructor throw, and the catch keeps ck at its starting
        // value, true.
        boolean ck = true;
        try {
            File audioFile = new File(filePath);
            FileInputStream inputStream = new FileInputStream(audioFile);
            int audioLength = 0;
            audioLength = inputStream.available();
            inputStream.close();
            // 监测文件是否存在
            if (audioFile.exists() && audioLength == 0) {
                ck = false;
            }
        } catch (Exception e) {
            Log.e("StudioDetailActivity", e.getMessage());
        }
        return ck;
    }

    @Subscriber(tag = "studio_detail_init_data_refresh")
    private void refreshInitData(String params) {
        // The params string is not used; the event only triggers a reload.
        tryGetInitData();
    }

    /**
     * Clears the area of the given type, 1 for normal and 2 for ppt, and adds one view per comment
     * in list order.
     */
    private void initCommentData(int type, List<CommentViewBean> commentViewBeanList) {
        if (1 == type) {
            mCommentArea.removeAllViews();
        } else if (2 == type) {
            mPptCommentArea.removeAllViews();
        }
        for (CommentViewBean c : commentViewBeanList) {

            mStudioCommentView = new StudioCommentView(this);
            mStudioCommentView.setHeadUrl(c.getCreateByHeadImgUrl());
            mStudioCommentView.setContent(c.getContent());
            mStudioCommentView.setIsQuestion(c.getIsQuestion());
            if (1 == type) {
                mCommentArea.addView(mStudioCommentView.createStudioCommentView());
            } else if (2 == type) {
                mPptCommentArea.addView(mStudioCommentView.createStudioCommentView());
            }
        }
    }

    /**
     * 长按按钮监听
     */
    class LongTouchModelListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Without a network every touch is consumed and nothing is recorded.
            if (!Utils.isNetworkAvailable(getApplicationContext())) {
                showToast("请检查网络是否连接！");
                return true;
            }
            // The on-screen rect of the hold button; release inside sends the clip, release
            // outside drops it.
            final Rect rect = PositionHelper.getRealVisibleRect(mLongModelStartVoiceView);
            final float rawY = motionEvent.getRawY();
            final float rawX = motionEvent.getRawX();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // 发送语音通知服务器，切换发言人
                    pushChangeSpeaker("Y");
                    final long currentTime = System.currentTimeMillis();
                    // Integer seconds: a new recording starts only after at least 2000 ms, since
                    // 1999 ms gives 1, which is not above 1.
                    final long second = (currentTime - lastClickTime) / 1000;
                    // A press that is too soon keeps this true, so its ACTION_UP shows no
                    // too-short toast.
                    isFullTimeSend = true;
                    if (second > 1) {
                        // 记录两次点击时间差，小于1秒代表松手点击
                        lastClickTime = currentTime;
                        currentSecond = 0;

                        // 重置设置
                        isFullTimeSend = false;
                        mRecordStartSecondView.setText("" + 0);
                        mBottomTab.setVisibility(View.GONE);
                        mVoiceAnimationView.setVisibility(View.VISIBLE);
                        mVoiceTextHint.setText(R.string.studio_detail_record_long_touch_hint);
                        mVoiceTextHint.setBackgroundColor(getResources().getColor(R.color.tool_bar_bg));
                        mModelAreaView.setVisibility(View.GONE);
                        mModeMark.setVisibility(View.GONE);
                        if (mVoiceHelper.isPlaying()) {
                            mVoiceHelper.stopPlayVoice();
                        }
                        mLongTouchHintView.setVisibility(View.GONE);
                        mRecordTimeArea.setVisibility(View.VISIBLE);
                        mVoiceTextHint.setVisibility(View.VISIBLE);
                        mVoiceTextHint.setText(R.string.studio_detail_record_long_touch_hint);
                        mVoiceHelper.startRecord();
                        startTimer(RECORD_TYPE_LONG_TOUCH);
                        return true;
                    }
                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    // The inside or outside hint only changes after the first tick.
                    if (currentSecond > 0) {
                        mVoiceTextHint.setVisibility(View.VISIBLE);
                        if (rect.contains((int) rawX, (int) rawY)) {
                            // 在区域内放开设置
                            mVoiceTextHint.setText(R.string.studio_detail_record_long_touch_hint);
                            mVoiceTextHint.setBackgroundColor(getResources().getColor(R.color.tool_bar_bg));
                        } else {
                            // 取消发送
                            mVoiceTextHint.setText(R.string.studio_detail_record_long_touch_out_hint);
                            mVoiceTextHint.setBackgroundColor(getResources().getColor(R.color.red));
                        }
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    // 发送语音通知服务器，切换发言人
                    pushChangeSpeaker("N");

                    // With at least one second recorded, a release inside the button sends the
                    // clip and a release outside deletes the file.
                    if (currentSecond > 0) {
                        mVoiceAnimationView.setVisibility(View.GONE);
                        mVoiceTextHint.setVisibility(View.GONE);
                        mRecordTimeArea.setVisibility(View.GONE);
                        mLongTouchHintView.setVisibility(View.VISIBLE);
                        mBottomTab.setVisibility(View.VISIBLE);
                        mModelAreaView.setVisibility(View.VISIBLE);
                        mModeMark.setVisibility(View.VISIBLE);
                        stopTimer();
                        if (rect.contains((int) rawX, (int) rawY)) {
                            if (currentSecond < 1) {
                                showToast(getResources().getString(
                                        R.string.stop_record_fail_text));
                            } else {
                                mVoiceHelper.stopRecord(new VoiceHelper.RecordStopCallback() {

                                    @Override
                                    public void stopError() {
                                        showAuthorityDialog();

                                    }

                                    @Override
                                    public void stopClick(String convertFilePath) {
                                        mConvertFilePath = convertFilePath;
                                        mAudioUnicodeId = UniqueUtils.getImageViewUnique();
                                        String id = UniqueUtils.getImageViewUnique();

                                        HistoryModel historyModel = new HistoryModel();
                                        int currentItem = mPptViewPager.getCurrentItem();
                                        // The clip is tied to the PPT page on show when the finger
                                        // is lifted.
                                        historyModel.setFileId(mPPTList.get(currentItem).getFileId());
                                        historyModel.setContent(convertFilePath);
                                        historyModel.setCreateBy(userId);
                                        historyModel.setSecond(currentSecond + "");
                                        historyModel.setType("audio");
                                        historyModel.setRead(false);
                                        historyModel.setCreatorRole(mStudioDetailInitBean.getLiveTopicView().getRole());
                                        historyModel.setSpeakCreateByName(mUserName);
                                        historyModel.setSpeakCreateByHeadImgUrl(mUserHeadPath);

                                        historyModel.setLocalAudioPath(convertFilePath); // 设置本地地址
                                        historyModel.setUniqueId(mAudioUnicodeId);
                                        historyModel.setSending(true);
                                        historyModel.setServerAudioPath(audioServerPath);
                                        historyModel.setSendSuccess(true);
                                        historyModel.setId(id);
                                        // An empty file shows the role dialog instead of an
                                        // upload.
                                        boolean ck = checkAudioSize(mConvertFilePath);
                                        if (ck) {
                                            uploadFile(true, UPLOAD_TYPE_AUDIO, historyModel);
                                        } else {
                                            showAuthorityDialog();
                                        }
                                    }
                                });
                            }
                        } else {
                            mVoiceHelper.stopRecord(new VoiceHelper.RecordStopCallback() {

                                @Override
                                public void stopError() {

                                }

                                @Override
                                public void stopClick(String convertFilePath) {
                                    // 删除文件
                                    File deleteFile = new File(convertFilePath);
                                    if (deleteFile.exists()) {
                                        deleteFile.delete();
                                    }
                                }
                            });
                        }
                    } else {
                        // A release before the first tick resets the panel, stops the recorder,
                        // deletes its file, and shows the too-short toast unless isFullTimeSend is
                        // set.
                        if (currentSecond < 1) {
                            mVoiceAnimationView.setVisibility(View.GONE);
                            mVoiceTextHint.setVisibility(View.GONE);
                            mRecordTimeArea.setVisibility(View.GONE);
                            mLongTouchHintView.setVisibility(View.VISIBLE);
                            mBottomTab.setVisibility(View.VISIBLE);
                            mModelAreaView.setVisibility(View.VISIBLE);
                            mModeMark.setVisibility(View.VISIBLE);
                            currentSecond = 0;
                            stopTimer();
                            mRecordStartSecondView.setText(currentSecond + "");
                            if (mVoiceHelper.isRecording()) {
                                mVoiceHelper.stopRecord(new VoiceHelper.RecordStopCallback() {

                                    @Override
                                    public void stopError() {

                                    }

                                    @Override
                                    public void stopClick(String convertFilePath) {
                                        File file = new File(convertFilePath);
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    }
                                });
                            }
                            if (!isFullTimeSend) {
                                showToast(getResources().getString(
                                        R.string.stop_record_fail_text));
                            }
                        }
                    }
                    return true;
                }
            }
            // Any other action, ACTION_CANCEL among them, returns false and changes nothing.
            return false;
        }
    }}
