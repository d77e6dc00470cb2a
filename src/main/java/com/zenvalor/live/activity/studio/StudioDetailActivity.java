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
import com.zenvalor.live.activity.comment.bean.CommentViewBean;
import com.zenvalor.live.activity.studio.bean.PPTDataModel;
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

    private String mPassWord;

    /**
     * 声音和图片上传的pathServer
     */
    private String audioServerPath, imageServerPath;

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

    private StudioDetailInitBean mStudioDetailInitBean;

    /**
     * 获取StudioDetail的Request
     */
    private StudioDetailRequest mStudioDetailRequest;

    /**
     * 获取评论列表的Request
     */
    private CommentRequest mCommentRequest;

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

    private Handler mHandler = null;

    /**
     * 键盘ViewStub
     */
    private ViewStub mWriteVs;

    private FrameLayout mPptArea;
    private FrameLayout mAttentionArea;

    /**
     * 底部面板
     */
    private RelativeLayout mModelAreaView;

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

    private ImageView mHideLivePeopleView;

    /**
     * 语音按键
     */
    private ImageView mVoiceImageIcon;

    private ImageView mVoiceAnimationView, mArrowRight, mWriteImageIcon, mModeMark, mPPTArrowRight;

    private ImageView mMaterialImageIcon, mPPTImageIcon, mTabImageImage, mLongModelStartVoiceView, mStartVoiceView;

    private TextView mVoiceText, mMaterialText, mPPTText, mWriteText, mPptOnlineNum, mPptText;
    private LinearLayout mCommentArea, mPptCommentArea, mRightContentAreaView,
            mBottomArea, mNetInfoView, mMainContent, mPptRightPeopleCount, mBottomTab, mPptHint;
    private RelativeLayout mRecordView, mChatView, mPptRightArea, mChairRightArea, mChairBottom, mPptBottom;

    /**
     * TextView
     */
    private TextView mTabImageText, mRecordEndSecondView, mRecordStartSecondView, mOnlineNum, mLongTouchModelView, mClickModelView, mLongTouchHintView;

    private TextView mWriteBackView;

    /**
     * 讲座RecyclerView
     */
    private XRecyclerView mRecyclerView;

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

    private static final int UPDATE_START_SECOND = 0;

    private static final int UPDATE_END_SECOND = 1;

    private static final int UPDATE_TIME_END = 2;

    /**
     * 录音方式：点击、长按
     */
    private static final int RECORD_TYPE_CLICK = 1;
    private static final int RECORD_TYPE_LONG_TOUCH = 2;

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
     * Starts at 0 each time the activity is created.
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
     * mRecordBgState starts at 0, which is RECORD_BG_STATE_START.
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

    private final static int CONTINUE_PLAY = 3;
    private final static int CONTINUE_RECORD = 4;
    private final static int CONTINUE_SEND_IMAGES = 6;
    private final static int NO_AUTHORITY = 7;

    /**
     * 标示开关
     */
    private int mSwichCheck = 0;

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

    private boolean isFullTimeSend = false;

    private final static int SEND_PICTURE = 18;

    private OSSAsyncTask task;

    private long lastClickTime = 0;

    private boolean mVoiceStartVsState;

    private boolean mVoiceStartVsSelected;

    /**
     * PPT对象
     */
    private List<PPTDataModel> mPPTList = new ArrayList<>();

    private String mTopicStatus;

    private AliHelper mAliHelper;

    private LogUtil mLogUtil;

    private final String TAG = "StudioDetailActivity";

    /**
     * 上传文件的类型
     */
    private static final int UPLOAD_TYPE_AUDIO = 0x01;
    private static final int UPLOAD_TYPE_IMAGE = 0x02;

    private LoadingDialog mLoadingDialog;

    private PopupWindow pickerWindow;

    /**
     * XRecycleView 布局管理器
     */
    private LinearLayoutManager mLinearLayoutManager;

    private StudioCommentView mStudioCommentView;

    UMImage image;

    /**
     * Every share outcome (success, failure or cancel) shows a short Toast whose text starts with
     * the platform name. The listener keeps no state.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.studio_detail_main);
        mSharePreference = SharedPreferenceUtil.getInstance(StudioDetailActivity.this);
        // Registering with the default EventBus keeps this activity reachable from the bus until
        // it is unregistered.
        EventBus.getDefault().register(this);
        mStudioDetailRequest = new StudioDetailRequest(this);
        mStudioDetailInitRequest = new StudioDetailInitRequest();
        mMessageRequest = new MessageRequest();
        mDeleteLiveRequest = new DeleteLiveRequest();
        mCommentRequest = new CommentRequest();
        mGson = new Gson();
        mLogUtil = new LogUtil(this);
        mLoadingDialog = new LoadingDialog(StudioDetailActivity.this);
        // initData must run before the VoiceHelper is built, because it is what sets userId;
        // swapping the two lines would hand VoiceHelper a null user id.
        initData();
        // VoiceHelper is created before initUI, so views set up there can already use it.
        mVoiceHelper = new VoiceHelper(StudioDetailActivity.this, userId);
        initUI();
        initHandler();
    }

    /**
     * InitData
     */
    private void initData() {
        // AccountManager must already hold an account here. Every getter below is called on the
        // result without a null check, so opening this screen with no account throws.
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        // The launching Intent must carry an extras Bundle, or getExtras() returns null and this
        // line throws. A missing "topicId" key only leaves mTopicId null.
        mTopicId = getIntent().getExtras().getString("topicId");
        userId = accountInfo.getUserId();
        token = accountInfo.getToken();
        mUserHeadPath = accountInfo.getUserHead();
        mUserName = accountInfo.getUserName();
        // A value of 0 is used when "voice_continue" has never been stored.
        mSwichCheck = SharedPreferenceUtil.getInstance(this).getInt("voice_continue", 0);
        String maxTimeStr = SharedPreferenceUtil.getInstance(this).getString("maxTime", "");
        if (!StringUtils.isBlank(maxTimeStr)) {
            // The limit is stored as text and parsed here. For example, a stored "90" raises
            // maxTime from its default of 60 to 90. Text that is not a whole number makes
            // Integer.valueOf throw NumberFormatException during onCreate. A blank or absent value
            // keeps the default.
            maxTime = Integer.valueOf(maxTimeStr);
        }

        // The stored token time is passed to AliHelper as-is, including the empty default when
        // nothing has been saved.
        String tokeTime = SharedPreferenceUtil.getInstance(this).getString("oss_token_time", "");
        mAliHelper = new AliHelper(tokeTime);
    }

}
