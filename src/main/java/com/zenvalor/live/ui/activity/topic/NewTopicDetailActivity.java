/*
 * Opens one topic and decides from its detail data which screen to show. The data is either a
 * cached Realm row, keyed by topic and user, or a fresh server fetch. The static starters build
 * the intent, and visitors are sent to login instead. onCreateBaseView reads saved state and
 * extras through initParam, then init either opens the audio fragment directly, shows the cached
 * bean and refreshes it, or fetches with a waiting indicator. next then places one fragment in
 * R.id.root_view, or hands off to MediaDetailActivity or a web view and finishes. A wake lock is
 * held from creation until onDestroy, and onDestroy also reopens any topic requested through
 * START_NEW_TOPIC_ID or a StartNewTopicEvent.
 */
package com.zenvalor.live.ui.activity.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.zenvalor.live.R;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.config.LiveTypes;
import com.zenvalor.live.manager.AppManager;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.RoleEntityModel;
import com.zenvalor.live.model.StartNewTopicEvent;
import com.zenvalor.live.model.realmmodel.TopicPlayRealmModel;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean_db;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.apiserviceimpl.TopicDetailApisImpl;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.ui.fragment.ListenBookDetailFragment;
import com.zenvalor.live.ui.fragment.live.ConsumerTopicIntroduceFragment;
import com.zenvalor.live.ui.fragment.play.AudioFragment;
import com.zenvalor.live.ui.fragment.play.MinimalFragment;
import com.zenvalor.live.ui.fragment.play.VideoFragment;
import com.zenvalor.live.ui.fragment.topic.NewTopicDetailFragment;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.util.NetWorkUtil;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action0;

public class NewTopicDetailActivity extends QLActivity {

    /**
     * Extra key for mIsNeedCheck; when true, the text-topic route compares the start time with the
     * device clock before choosing a fragment.
     */
    private static final String IS_NEED_CHECK = "isNeedCheck";

    private String mTopicId;
    /**
     * Non-null only when this screen should close and reopen on another topic; onDestroy
     * relaunches whenever it is set.
     */
    private String mStartNewTopicId;

    /**
     * Share keys copied from a StartNewTopicEvent so onDestroy can pass them to the relaunched
     * screen.
     */
    private String mStartNewIShareKey;

    private String mStartNewShareKey;

    /**
     * Defaults to true, and onNewIntent resets it to true, so only an explicit false extra turns
     * the start-time check off.
     */
    private boolean mIsNeedCheck = true;
    /**
     * Marks an intent as a close-and-reopen request; onNewIntent finishes this screen when it is
     * present.
     */
    public static final String START_NEW_TOPIC_ID = "startNewTopicId";
    public static final String TOPIC_ID = "topic_id";
    /**
     * Alternate extra name for the topic id, read only when TOPIC_ID is absent.
     */
    public static final String TOPIC_ID1 = "topicId";
    /**
     * Only the presence of this extra matters: initParam then takes the id of the topic currently
     * playing in minimal mode.
     */
    public static final String IS_NOTIFY = "is_notify";

    private String mCh;
    private String mCouponId;
    private String mCouponType;
    private String mSourceKey;
    private String mPayType;
    private static final String KEY_CH = "ch";
    private static final String KEY_COUPON_ID = "coupon_id";
    private static final String KEY_SOURCE = "source_key";
    private static final String KEY_PAY_TYPE = "pay_type";
    private static final String KEY_COUPON_TYPE = "coupon_type";
    private MinimalFragment miniFragment;
    /**
     * When true, audio and text topics open AudioFragment instead of their other routes, and a
     * non-API fetch failure still opens it.
     */
    private boolean mGotoMini;
    public static final String GOTO_MINI = "goto_mini";
    private String lShareKey;
    private String shareKey;

    /**
     * Created in init on every path except the mIsLoadCache one; refreshData and getTopicDetail
     * use it.
     */
    TopicDetailApisImpl mTopicDetailApisImpl;
    private ListenBookDetailFragment listenBookDetailFragment;
    /**
     * When true, init skips both the cache lookup and the network and opens AudioFragment
     * directly.
     */
    private boolean mIsLoadCache;
    public static final String IS_LOAD_CACHE = "is_load_cache";

    @BindView(R.id.error_view)
    public View mErrorView;
    /**
     * Set only by the video routes; onKeyDown and onConfigurationChanged forward to it when
     * non-null.
     */
    private VideoFragment videoFragment;
    private AudioFragment audioFragment;
    private ConsumerTopicIntroduceFragment mNewTopicIntroduceFragment;
    private NewTopicDetailFragment mNewTopicDetailFragment;

    private PowerManager.WakeLock mWakeLock;

    /**
     * Realm instance from MyApplication, used for the synchronous cache read in init and the
     * synchronous write in getTopicDetail.
     */
    private Realm realm;

    /**
     * Logged-in users get an intent with the topic id, the share keys (only when non-empty) and
     * the payment-related extras; visitors are sent to login instead.
     */
    public static void startThisActivity(Context context, String id, String shareKey, String lshareKey, int ch,
                                         String source_key,
                                         String couponId,
                                         String couponType,
                                         String pay_type,
                                         String type) {
        if (AccountManager.getInstance().isVisitor()) {
            Utils.gotoLogin(context);
        } else {
            Intent intent = new Intent(context, NewTopicDetailActivity.class);
            intent.putExtra(TOPIC_ID, id);
            if (!TextUtils.isEmpty(shareKey)) {
                intent.putExtra("lshareKey", shareKey);
            }
            if (!TextUtils.isEmpty(lshareKey)) {
                intent.putExtra("shareKey", lshareKey);
            }
            // Starting an activity from a context that is not an activity, such as the
            // application, requires FLAG_ACTIVITY_NEW_TASK. The flag is added for any context that
            // is not a QLActivity.
            if (!(context instanceof QLActivity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            }
            intent.putExtra(KEY_COUPON_ID, source_key);
            intent.putExtra(KEY_CH, couponId);
            intent.putExtra(KEY_SOURCE, pay_type);
            intent.putExtra(KEY_PAY_TYPE, couponType);
            intent.putExtra(KEY_COUPON_TYPE, couponType);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the topic with GOTO_MINI set, so audio and text topics land on AudioFragment.
     */
    public static void startThisMiniActivity(Context context, String id) {
        if (AccountManager.getInstance().isVisitor()) {
            Utils.gotoLogin(context);
        } else {
            Intent intent = new Intent(context, NewTopicDetailActivity.class);
            intent.putExtra(TOPIC_ID, id);
            intent.putExtra(GOTO_MINI, true);
            context.startActivity(intent);
        }
    }

    /**
     * As the two-argument form; with cacheIsLoad true, init opens AudioFragment at once without a
     * cache lookup or fetch.
     */
    public static void startThisMiniActivity(Context context, String id, boolean cacheIsLoad) {
        if (AccountManager.getInstance().isVisitor()) {
            Utils.gotoLogin(context);
        } else {
            Intent intent = new Intent(context, NewTopicDetailActivity.class);
            intent.putExtra(TOPIC_ID, id);
            intent.putExtra(GOTO_MINI, true);
            intent.putExtra(IS_LOAD_CACHE, cacheIsLoad);
            context.startActivity(intent);
        }
    }

    /**
     * isNeedCheck is stored as IS_NEED_CHECK and controls the two-hour check on text topics in
     * next.
     */
    public static void startThisActivity(Context context, String id, boolean isNeedCheck) {
        if (AccountManager.getInstance().isVisitor()) {
            Utils.gotoLogin(context);
        } else {
            Intent intent = new Intent(context, NewTopicDetailActivity.class);
            intent.putExtra(TOPIC_ID, id);
            intent.putExtra(IS_NEED_CHECK, isNeedCheck);
            context.startActivity(intent);
        }
    }

    /**
     * Does not check visitor state. The START_NEW_TOPIC_ID extra makes an instance that receives
     * this intent through onNewIntent finish, so that onDestroy reopens id.
     */
    public static void destoryStartThisActivity(Context context, String id, String ishareKey) {
        Intent intent = new Intent(context, NewTopicDetailActivity.class);
        intent.putExtra(TOPIC_ID, id);
        intent.putExtra(START_NEW_TOPIC_ID, id);
        intent.putExtra(IS_NEED_CHECK, true);
        context.startActivity(intent);
    }

    /**
     * Same as passing isNeedCheck true.
     */
    public static void startThisActivity(Context context, String id) {
        startThisActivity(context, id, true);
    }

    public static void startThisActivity(Context context, String id, String lShareKey, String shareKey) {
        if (AccountManager.getInstance().isVisitor()) {
            Utils.gotoLogin(context);
        } else {
            // Only one instance of this screen is kept. If one already exists, the ids and keys go
            // into a StartNewTopicEvent posted on the EventBus instead of starting a second activity.
            if (!AppManager.getInstance().isHasNewTopicDetailActivity()) {
                Intent intent = new Intent(context, NewTopicDetailActivity.class);
                intent.putExtra(TOPIC_ID, id);
                if (!TextUtils.isEmpty(lShareKey)) {
                    intent.putExtra("lshareKey", lShareKey);
                }
                if (!TextUtils.isEmpty(shareKey)) {
                    intent.putExtra("shareKey", shareKey);
                }
                context.startActivity(intent);
            } else {
                StartNewTopicEvent startNewTopicEvent = new StartNewTopicEvent();
                startNewTopicEvent.setId(id);
                startNewTopicEvent.setLshareKey(lShareKey);
                startNewTopicEvent.setShareKey(shareKey);
                EventBus.getDefault().post(startNewTopicEvent);
            }

        }
    }


    /**
     * Also re-entered from onNewIntent with the new intent's extras as the bundle. initParam runs
     * after the saved-state reads and overwrites mTopicId whenever the intent carries an id, so
     * intent values win over saved ones.
     */
    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(TOPIC_ID)) {
                mTopicId = savedInstanceState.getString(TOPIC_ID);
            } else if (savedInstanceState.containsKey(TOPIC_ID1)) {
                mTopicId = getIntent().getExtras().getString(TOPIC_ID1);
            }
            if (savedInstanceState.containsKey("lshareKey")) {
                lShareKey = savedInstanceState.getString("lshareKey");
            }
            if (savedInstanceState.containsKey("shareKey")) {
                shareKey = savedInstanceState.getString("shareKey");
            }
        }
        // realm must be set before init, which queries it.
        realm = MyApplication.getRealm();
        registerEventBus();
        initParam();
        initView();
        init();

        // FULL_WAKE_LOCK keeps the screen on. ON_AFTER_RELEASE restarts the screen timeout when
        // the lock is released. The null check reuses one lock when onNewIntent re-runs this
        // method, and the isHeld check avoids a second acquire on a held lock.
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (mWakeLock == null) {
            mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "TopicDetailActivity");
        }
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }

    }

    /**
     * The retry button refetches only when the network is connected; offline, a tap does nothing
     * and the error view stays.
     */
    private void initView() {
        findViewById(R.id.btn_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetWorkUtil.isNetworkConnected()) {
                    getTopicDetail(doOnSubscribe, doOnTerminate, lShareKey, shareKey);
                }
            }
        });
    }

    /**
     * Chooses one of three start paths. Example: a cached row for this topic and user with
     * non-empty JSON is routed at once through next(getUiBean()), and refreshData then updates
     * only the cache without routing again. With no usable row, the screen fetches when online and
     * shows the error view when offline.
     */
    private void init() {
        if (mIsLoadCache) {
            mErrorView.setVisibility(View.GONE);
            gotoMiniPlay();
        } else {
            mTopicDetailApisImpl = new TopicDetailApisImpl();
            mTopicDetailApisImpl.setTopicId(mTopicId);
            TopicDetailInitBean_db topicDetailInitBean_db = realm.where(TopicDetailInitBean_db.class).equalTo("topicId", mTopicId).equalTo("userId", AccountManager.getUserId(this)).findFirst();
            if (topicDetailInitBean_db != null && !TextUtils.isEmpty(topicDetailInitBean_db.getJson())) {
                next(topicDetailInitBean_db.getUiBean());
                refreshData(lShareKey, shareKey);
            } else {
                if (NetWorkUtil.isNetworkConnected()) {
                    mErrorView.setVisibility(View.GONE);
                    getTopicDetail(doOnSubscribe, doOnTerminate, lShareKey, shareKey);
                } else {
                    mErrorView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * An intent carrying START_NEW_TOPIC_ID only records the id and finishes; onDestroy does the
     * reopening.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra(START_NEW_TOPIC_ID)) {
            mStartNewTopicId = intent.getStringExtra(START_NEW_TOPIC_ID);
            finish();
        } else {
            // setIntent is needed because initParam reads getIntent(). The three flags are reset
            // because initParam assigns them only when their extras exist, so values from the
            // previous intent would otherwise carry over.
            setIntent(intent);
            mGotoMini = false;
            mIsNeedCheck = true;
            mIsLoadCache = false;
            // Pops the top back-stack entry before the new topic is routed into root_view.
            getSupportFragmentManager().popBackStack();
            onCreateBaseView(intent.getExtras());
        }
    }

    /**
     * Takes the topic id from TOPIC_ID, then topicId, then the minimal-mode player's current
     * topic. If none of these is present, mTopicId keeps any value restored from saved state. A
     * missing extras bundle becomes an empty one, so the lookups below cannot hit null.
     */
    private void initParam() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (bundle.containsKey(TOPIC_ID)) {
            mTopicId = bundle.getString(TOPIC_ID);
        } else if (bundle.containsKey(TOPIC_ID1)) {
            mTopicId = bundle.getString(TOPIC_ID1);
        } else if (bundle.containsKey(IS_NOTIFY)) {
            TopicPlayRealmModel topicPlayRealmModel = MinimalModeManager.getInstance().getCurrentPlayModel();
            if (topicPlayRealmModel != null) {
                mTopicId = topicPlayRealmModel.getId();
            }
        }
        // The share keys are overwritten only when the intent carries them, so keys restored from
        // saved state survive otherwise.
        if (getIntent().hasExtra("lshareKey")) {
            lShareKey = bundle.getString("lshareKey");
        }
        if (getIntent().hasExtra("shareKey")) {
            shareKey = bundle.getString("shareKey");
        }
        if (getIntent().hasExtra(KEY_CH)) {
            mCh = getIntent().getStringExtra(KEY_CH);
        }
        if (getIntent().hasExtra(KEY_COUPON_ID)) {
            mCouponId = getIntent().getStringExtra(KEY_COUPON_ID);
        }
        if (getIntent().hasExtra(KEY_SOURCE)) {
            mSourceKey = getIntent().getStringExtra(KEY_SOURCE);
        }
        if (getIntent().hasExtra(KEY_PAY_TYPE)) {
            mPayType = getIntent().getStringExtra(KEY_PAY_TYPE);
        }
        if (getIntent().hasExtra(KEY_COUPON_TYPE)) {
            mCouponType = getIntent().getStringExtra(KEY_COUPON_TYPE);
        }
        if (getIntent().hasExtra(IS_NEED_CHECK)) {
            mIsNeedCheck = getIntent().getBooleanExtra(IS_NEED_CHECK, true);
        }
        if (getIntent().hasExtra(GOTO_MINI)) {
            mGotoMini = getIntent().getBooleanExtra(GOTO_MINI, true);
        }

        if (getIntent().hasExtra(IS_LOAD_CACHE)) {
            mIsLoadCache = getIntent().getBooleanExtra(IS_LOAD_CACHE, false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_topic_introduce;
    }

    /**
     * Background refresh with no waiting indicator and no re-routing. On success the bean is
     * written as JSON on Realm's async transaction thread. The row is looked up by topic id alone
     * and created with mTopicId as its primary key, then stamped with the current user id. A
     * failure only toasts its message.
     */
    public void refreshData(String lShareKey, String shareKey) {
        addSubscribe(mTopicDetailApisImpl.getTopicDetail(lShareKey, shareKey).subscribe(new ResultSubscriber<TopicDetailInitBean>() {
            @Override
            public void onSuccess(TopicDetailInitBean bean) {
                if (bean != null) {
                    MyApplication.getRealm().executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            TopicDetailInitBean_db topciDetailInitBean_db = realm.where(TopicDetailInitBean_db.class)
                                    .equalTo("topicId", mTopicId)
                                    .findFirst();
                            if (topciDetailInitBean_db == null) {
                                topciDetailInitBean_db = realm.createObject(TopicDetailInitBean_db.class, mTopicId);
                            }
                            topciDetailInitBean_db.setJson(GsonUtil.getInstance().toJson(bean));
                            topciDetailInitBean_db.setUserId(AccountManager.getUserId(NewTopicDetailActivity.this));
                        }
                    });
                }

            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                ToastUtil.show(throwable.getMessage());
            }
        }));
    }

    /**
     * Fetches through showWaitingTransformer, which receives the subscribe and terminate actions.
     * Unlike refreshData, a successful result is routed through next and then cached on the
     * main-thread realm.
     */
    public void getTopicDetail(Action0 subscribe, Action0 terminate, String lShareKey, String shareKey) {
        addSubscribe(mTopicDetailApisImpl.getTopicDetail(lShareKey, shareKey).compose(showWaitingTransformer(subscribe, terminate))
                .subscribe(new ResultSubscriber<TopicDetailInitBean>() {
                    @Override
                    public void onSuccess(TopicDetailInitBean bean) {
                        if (bean != null) {
                            // Routing runs before the cache write, so a failing write cannot stop
                            // the screen from appearing. Any exception in the write block ends in
                            // realm.cancelTransaction().
                            next(bean);
                            try {
                                realm.beginTransaction();
                                TopicDetailInitBean_db topciDetailInitBean_db = realm.where(TopicDetailInitBean_db.class)
                                        .equalTo("topicId", mTopicId)
                                        .findFirst();
                                if (topciDetailInitBean_db == null) {
                                    topciDetailInitBean_db = realm.createObject(TopicDetailInitBean_db.class, mTopicId);
                                }
                                topciDetailInitBean_db.setJson(GsonUtil.getInstance().toJson(bean));
                                topciDetailInitBean_db.setUserId(AccountManager.getUserId(NewTopicDetailActivity.this));
                                realm.commitTransaction();
                            } catch (Exception e) {
                                realm.cancelTransaction();
                            }
                        } else {
                            // A null bean is neither routed nor cached.
                            ToastUtil.shortShow("数据加载失败ヽ(≧Д≦)ノ");
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        // An ApiException only shows its message. Any other error opens
                        // AudioFragment when mGotoMini is set, then reports the throwable and logs
                        // it.
                        if (throwable instanceof ApiException) {
                            ToastUtil.shortShow(throwable.getMessage());
                        } else {
                            if (mGotoMini) {
                                gotoMiniPlay();
                            }
                            Utils.sendReportToUs(throwable, NewTopicDetailActivity.class, 1);
                            Logger.e(throwable.getMessage());
                        }
                    }
                }));
    }

    /**
     * Routes on userAuth, isBook, style, status, timing and the viewer's roles. Without a
     * liveTopicView, only a toast is shown. With userAuth "N", it opens the listen-book fragment
     * when isBook is "Y" and the introduce fragment otherwise.
     */
    private void next(TopicDetailInitBean bean) { //处理逻辑
        TopicModel topicModel = bean.getLiveTopicView();
        if (topicModel == null) {
            ToastUtil.shortShow("数据加载失败ヽ(≧Д≦)ノ");
        } else {
            if (TextUtils.equals(topicModel.getUserAuth(), "N")) {
                if (TextUtils.equals(topicModel.getIsBook(), "Y")) { //听书入口
                    gotoListenBook();
                } else { //topic 课程详情入口
                    gotoIntroduce();
                }
            } else {
                String style = topicModel.getStyle();
                RoleEntityModel roleEntityModel = topicModel.getRoleEntity();
                // A missing role entity gives empty roles, so such viewers count as having no
                // topic role and no invite right.
                String entityRole = roleEntityModel == null ? "" : roleEntityModel.getEntityRole();
                String topicRole = roleEntityModel == null ? "" : roleEntityModel.getTopicRole();
                if (LiveTypes.isMediaType(style)) { //音频、视频
                    String status = topicModel.getStatus();
                    // Long.valueOf throws NumberFormatException for a non-numeric start or server
                    // time. Example: start 1000, duration 600. At server time 900, status becomes
                    // "plan" and isPlaying is false. At 1200, isPlaying is true because 1000 <
                    // 1200 < 1600. At exactly 1000 or 1600, isPlaying is false.
                    long startTime = Long.valueOf(topicModel.getStartTime());
                    long serverTime = Long.valueOf(topicModel.getCurrentServerTime());
                    if (serverTime < startTime) {
                        status = "plan";
                    }
                    long duration = topicModel.getDuration();
                    boolean isPlaying = false;
                    if (serverTime > startTime && serverTime < (startTime + duration)) {
                        isPlaying = true;
                    }
                    if (!LiveTypes.isVideoType(style)) { //音频
                        if (mGotoMini) {
                            gotoMiniPlay();
                        } else {
                            if (LiveTypes.isAudioGraphicType(style)) { //音频图片
                                if ("Y".equals(bean.getIsHaveAudio())) {
                                    gotoMiniPlay();
                                } else {
                                    gotoTopicDetail();
                                }
                            } else { //纯音频

                                // A pure audio topic that is planned, or beginning and within its
                                // time window, opens MediaDetailActivity. Afterwards, a plain
                                // listener gets AudioFragment when audio exists and the detail
                                // fragment otherwise, while anyone with a topic role or invite
                                // right still gets MediaDetailActivity.
                                if ("plan".equals(status) || ("beginning".equals(status) && isPlaying)) {
                                    onStartAudioOrVideoModel();
                                } else {
                                    if (TextUtils.isEmpty(topicRole) && !RoleUtils.canInviteGuest(entityRole)) {
                                        if ("Y".equals(bean.getIsHaveAudio())) {
                                            gotoMiniPlay();
                                        } else {
                                            gotoTopicDetail();
                                        }
                                    } else {
                                        onStartAudioOrVideoModel();
                                    }
                                }

                            }
                        }
                    } else { //视频
                        if (LiveTypes.isPureVideoType(style)) { //纯视频
                            // Viewers with a topic role or invite right open MediaDetailActivity.
                            // Others get the video fragment, whose isStart flag is 1 when the
                            // topic is planned or beginning and within its window, and 0
                            // otherwise.
                            if (!TextUtils.isEmpty(topicRole) || RoleUtils.canInviteGuest(entityRole)) {
                                onStartAudioOrVideoModel();
                            } else {
                                if (LiveTypes.isVideoGraphicType(style)) {
                                    gotoVideoGraphicPlay(style);
                                } else if (LiveTypes.isPureVideoType(style)) {
                                    gotoVideoPlay(style, ("plan".equals(status) || ("beginning".equals(status) && isPlaying)) ? 1 : 0);
                                }
                            }
                        } else { //视频图片
                            // The video-graphic check is made before the pure-video check, so a
                            // style that passes both opens the video-graphic fragment.
                            if (LiveTypes.isVideoGraphicType(style)) {
                                gotoVideoGraphicPlay(style);
                            } else if (LiveTypes.isPureVideoType(style)) {
                                gotoVideoPlay(style, ("plan".equals(status) || ("beginning".equals(status) && isPlaying)) ? 1 : 0);
                            }
                        }
                    }
                } else {
                    if (LiveTypes.isPptOrNormalType(style)) { //文字
                        // Text topics follow mGotoMini first. A missing role entity goes straight
                        // to the detail fragment, and role holders always get the detail fragment.
                        if (mGotoMini) {
                            gotoMiniPlay();
                        } else {
                            if (roleEntityModel == null) {
                                gotoTopicDetail();
                            } else {
                                if (TextUtils.isEmpty(topicRole) && !RoleUtils.canInviteGuest(entityRole)) {
                                    if (mIsNeedCheck) {
                                        // The start time is compared with the device clock here,
                                        // not the server time used for media. The limit 60 * 1000
                                        // * 120 is 7,200,000 ms, or two hours. Example: started 30
                                        // minutes ago gives 1,800,000 < 7,200,000, so the detail
                                        // fragment opens. Started three hours ago with audio "Y",
                                        // AudioFragment opens.
                                        long startTime = Long.parseLong(topicModel.getStartTime());
                                        if (System.currentTimeMillis() - startTime < (60 * 1000 * 120)) {
                                            gotoTopicDetail();
                                        } else {
                                            if ("Y".equals(bean.getIsHaveAudio())) {
                                                gotoMiniPlay();
                                            } else {
                                                gotoTopicDetail();
                                            }
                                        }
                                    } else {
                                        gotoTopicDetail();
                                    }
                                } else {
                                    gotoTopicDetail();
                                }
                            }
                        }
                    } else { // other styles open in a web view
                        WebViewBrowser.startWebView(this, topicModel.getUrl(), false);
                        finish();
                    }
                }
            }
        }
    }

    /**
     * While video is full screen, Back only leaves full screen and consumes the key, so the screen
     * stays open.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (videoFragment != null && videoFragment.isFullScreen() && keyCode == KeyEvent.KEYCODE_BACK) {
            videoFragment.toggleFullScreen();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Configuration changes are passed on to the video fragment so it can adjust its player.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoFragment != null) {
            videoFragment.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Finishes after handing off so this routing screen does not stay under MediaDetailActivity.
     */
    public void onStartAudioOrVideoModel() {
        MediaDetailActivity.startThisActivity(this, mTopicId);
        finish();
    }

    /**
     * Only null checks are used here, so empty share keys still choose the three-argument form.
     * gotoIntroduce tests emptiness instead.
     */
    private void gotoTopicDetail() {
        if (lShareKey == null && shareKey == null) {
            mNewTopicDetailFragment = NewTopicDetailFragment.newInstance(mTopicId);
        } else {
            mNewTopicDetailFragment = NewTopicDetailFragment.newInstance(mTopicId, lShareKey, shareKey);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.root_view, mNewTopicDetailFragment);
        transaction.commit();
    }

    /**
     * Replaces the content of root_view with a video fragment in "videoGraphic" mode and keeps it
     * for the key and configuration forwarding.
     */
    private void gotoVideoGraphicPlay(String style) {
        videoFragment = VideoFragment.startThisFragment(getSupportFragmentManager(), R.id.root_view, mTopicId, "videoGraphic", lShareKey, shareKey);
    }

    private void gotoVideoPlay(String style, int isStart) {
        videoFragment = VideoFragment.startThisFragment(getSupportFragmentManager(), R.id.root_view, mTopicId, "video", isStart, lShareKey, shareKey);

    }

    /**
     * The audio player fragment goes into the same root_view container as every other route.
     */
    private void gotoMiniPlay() {
        audioFragment = AudioFragment.startThisFragment(getSupportFragmentManager(), R.id.root_view, mTopicId);
    }

    /**
     * Empty share keys choose the id-only form, and any non-empty key passes both keys.
     */
    private void gotoIntroduce() {
        if (TextUtils.isEmpty(lShareKey) && TextUtils.isEmpty(shareKey)) {
            mNewTopicIntroduceFragment = ConsumerTopicIntroduceFragment.newInstance(mTopicId);
        } else {
            mNewTopicIntroduceFragment = ConsumerTopicIntroduceFragment.newInstance(mTopicId, lShareKey, shareKey);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.root_view, mNewTopicIntroduceFragment);
        transaction.commit();
    }

    /**
     * Opened when the viewer lacks authorisation and the topic is a book; share keys are not
     * passed.
     */
    private void gotoListenBook() {
        listenBookDetailFragment = ListenBookDetailFragment.newInstance(mTopicId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.root_view, listenBookDetailFragment);
        transaction.commit();
    }

    /**
     * On each ACTION_DOWN, the listener sees the event and the focused view (possibly null) before
     * any child does. Its return value is ignored, and the event always continues to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (onHideKeyboardListener != null) {
                View v = getCurrentFocus();
                onHideKeyboardListener.hideKeyboard(ev, v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Holds a single listener: setting one replaces the previous one, and null turns the hook off.
     */
    private OnHideKeyboardListener onHideKeyboardListener;

    public void setOnHideKeyboardListener(OnHideKeyboardListener onHideKeyboardListener) {
        this.onHideKeyboardListener = onHideKeyboardListener;
    }

    public interface OnHideKeyboardListener {
        boolean hideKeyboard(MotionEvent ev, View v);
    }

    /**
     * setReferenceCounted(false) lets one release free the lock however many times it was
     * acquired. The try/catch covers release of a lock that is not held, which throws.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (mWakeLock != null) {
                mWakeLock.setReferenceCounted(false);
                mWakeLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A pending topic request stops any minimal-mode playback first. If no other usable
        // activity is current, the intent starts from this one. Otherwise startThisActivity runs
        // from that activity, so visitors go to login, and a detail screen still reported by
        // AppManager gets a StartNewTopicEvent.
        if (mStartNewTopicId != null) {
            if (MinimalModeManager.getInstance().getCurrentPlaySong() != null) {
                MinimalModeManager.getInstance().stop();
            }

            Activity activity = AppManager.getInstance().currentActivity();
            if (activity == null || activity.isFinishing()) {
                Intent intent = new Intent(this, NewTopicDetailActivity.class);
                intent.putExtra(TOPIC_ID, mStartNewTopicId);
                if (!TextUtils.isEmpty(mStartNewIShareKey)) {
                    intent.putExtra("lshareKey", mStartNewIShareKey);
                }
                if (!TextUtils.isEmpty(mStartNewShareKey)) {
                    intent.putExtra("shareKey", mStartNewShareKey);
                }
                startActivity(intent);
            } else {
                startThisActivity(activity, mStartNewTopicId, mStartNewIShareKey, mStartNewShareKey);
            }
        }
    }

    /**
     * Another topic (or this one, from its intro page) was opened while this screen exists: this
     * one closes, and onDestroy opens the topic with its share keys.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartNewTopic(StartNewTopicEvent event) {
        // the topic this screen already plays or shows stays as it is
        if (TextUtils.equals(event.getId(), mTopicId) && mNewTopicIntroduceFragment == null && listenBookDetailFragment == null) {
            return;
        }
        // The id and keys must be stored before finish(), because onDestroy reads them. Example:
        // an event for another topic always closes this screen. The same id closes it only when
        // the introduce or listen-book fragment was created.
        mStartNewTopicId = event.getId();
        mStartNewIShareKey = event.getLshareKey();
        mStartNewShareKey = event.getShareKey();
        finish();
    }

    /**
     * Saves the topic id and any non-empty share keys, which onCreateBaseView reads back on
     * re-creation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(TOPIC_ID, mTopicId);
        if (!TextUtils.isEmpty(lShareKey)) {
            outState.putString("lshareKey", lShareKey);
        }
        if (!TextUtils.isEmpty(shareKey)) {
            outState.putString("shareKey", shareKey);
        }
    }
}
