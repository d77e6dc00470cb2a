/*
 * Shows a live room's home page as one pull-to-refresh list whose sections come from an ordered
 * list of integer view types, and fills it from presenter callbacks. On creation it reads the live
 * id and any saved LiveInfoBean, then builds the list views, the shared lists and the adapter. On
 * resume it either asks the presenter for the home data or replays saved data through
 * onLiveInitSuccess. That callback sets the permission, tab and focus flags, rebuilds the section
 * types and starts channel, topic, feed and focus loads, whose callbacks refill the lists the
 * adapter holds. Topic, channel, share and tab clicks open popups, dialogs or other screens, and
 * results of changes come back through view callbacks that patch the lists and refresh the
 * adapter.
 */
package com.zenvalor.live.ui.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.aop.aspect.ClickAspect;
import com.zenvalor.live.aop.aspect.QLBehaviorAspect;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.component.dialog.CommonAffirmDialog;
import com.zenvalor.live.config.UrlBuilder;
import com.zenvalor.live.manager.live.LiveManager;
import com.zenvalor.live.manager.share.ShareInfo;
import com.zenvalor.live.model.live.ChannelListModel;
import com.zenvalor.live.model.live.FeedItemModel;
import com.zenvalor.live.model.live.FeedListModel;
import com.zenvalor.live.model.live.LiveDetailTopicItemModel;
import com.zenvalor.live.model.live.LiveEntityModel;
import com.zenvalor.live.model.live.LiveFeedTypeModel;
import com.zenvalor.live.model.live.LiveInfoBean;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.presenter.LiveHomePresenter;
import com.zenvalor.live.presenter.view.LiveFeedView;
import com.zenvalor.live.ui.activity.channel.ChannelClassifyActivity;
import com.zenvalor.live.ui.activity.channel.ChannelSortActivity;
import com.zenvalor.live.ui.activity.channel.LiveFeedActivity;
import com.zenvalor.live.ui.activity.channel.MoveChannelListActivity;
import com.zenvalor.live.ui.activity.channel.NewChannelActivity;
import com.zenvalor.live.ui.activity.channel.NewChannelHomeActivity;
import com.zenvalor.live.ui.activity.topic.introduce.NewIntroduceActivity;
import com.zenvalor.live.ui.activity.topic.introduce.helper.PushHelper;
import com.zenvalor.live.ui.activity.topic.introduce.widget.SharePopupWindow;
import com.zenvalor.live.ui.activity.topic.newtopic.TopicMakeActivity;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.ui.adapter.live.NewLiveHomeAdapter;
import com.zenvalor.live.ui.holder.live.NewLiveHomeLiveBannerHolder;
import com.zenvalor.live.ui.holder.live.NewLiveHomeLiveDynamic;
import com.zenvalor.live.ui.holder.live.NewLiveHomeLiveHeaderHolder;
import com.zenvalor.live.ui.holder.live.NewLiveHomeLiveJumpTabHolder;
import com.zenvalor.live.ui.holder.live.NewLiveHomeLiveNewOperateHolder;
import com.zenvalor.live.ui.window.ChannelOperatePopupWindow;
import com.zenvalor.live.ui.window.TopicOfLiveOperatePopupWindow;
import com.zenvalor.live.util.NetWorkUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.CommonPromptDialog;
import com.zenvalor.live.widget.TopBarView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

/**
 * 直播间首页
 */

public class NewLiveHomeActivity extends BaseActivity<LiveFeedView, LiveHomePresenter> implements
    View.OnClickListener,
    LiveFeedView {

    /**
     * 数据保存常量
     */
    public final static String KEY_INIT_DATA = "live_init_data";
    /**
     * Intent extra for the live id; startThisActivity writes it and assignParam reads it on every
     * creation.
     */
    public final static String KEY_LIVE_ID = "liveId";
    /**
     * Intent extra for the share key, which initData forwards with the live id to initLiveHome.
     */
    public final static String KEY_LSHARE_KEY = "lsharekey";
    /**
     * Server flags arrive as "Y"/"N" strings and are compared with equals, so null or any other
     * value never counts as "Y".
     */
    private static final String STATE_Y = "Y";
    private static final String STATE_N = "N";

    @BindView(R.id.toolbar)
    TopBarView mTopBarView;
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;
    /**
     * Made visible by onLiveInitFail and hidden again by onLiveInitSuccess; its retry button is
     * wired in initRecyclerView.
     */
    @BindView(R.id.error_view)
    View error_view;

    /**
     * 各个holder
     */
    private NewLiveHomeLiveHeaderHolder mNewLiveHomeLiveHeaderHolder;
    /**
     * Section views are built once in initHolder and handed to the adapter, then updated in place
     * as data arrives.
     */
    private NewLiveHomeLiveJumpTabHolder mNewLiveHomeLiveJumpTabHolder;
    private NewLiveHomeLiveDynamic mNewLiveHomeLiveDynamic;
    private NewLiveHomeLiveNewOperateHolder mHomeLiveNewOperate;
    private NewLiveHomeLiveBannerHolder mBannerHolder;

    /**
     * 业务数据
     */
    private NewLiveHomeAdapter mNewLiveHomeAdapter;
    /**
     * These same list instances go to the adapter in initAdapter; after that the code only clears
     * and refills them, never reassigns them, and then notifies the adapter.
     */
    List<ChannelListModel> mChannelCourseList;
    List<TopicModel> mTopicCourseList;
    /**
     * Feed items are not given to the adapter; they reach the dynamic holder through setCourse.
     */
    List<FeedItemModel> mFeedList;
    /**
     * Ordered section view types for the list, rebuilt by assignLiveHolder; type 4 is the feed
     * section and is dropped when the feed is empty for an ordinary user or fails to load.
     */
    List<Integer> mTypeList;
    /**
     * Replaced by a new popup on every share tap.
     */
    private SharePopupWindow mSharePopupWindow;
    /**
     * Created on the first push action and then reused.
     */
    private PushHelper mPushHelper;
    /**
     * Holds the most recently opened topic popup, so onDownloadRequestSuccess can update its
     * download switch after the presenter replies.
     */
    private TopicOfLiveOperatePopupWindow mTopicOfLiveOperatePopupWindow;

    /**
     * 数据逻辑
     */
    private LiveInfoBean mLiveInitData;

    /**
     * Taken from the intent and sent with every presenter request on this page.
     */
    private String mLiveId;
    /**
     * Stays null when the page is opened through startThisActivity, because that method puts no
     * share-key extra.
     */
    private String lshareKey;
    /**
     * Set from the room's function-menu flag; decides whether non-managers see the jump tab
     * section.
     */
    private boolean mIsShowTab = false;
    /**
     * True for the room creator or a manager; controls the extra sections, edit buttons, feed link
     * and invitation card.
     */
    private boolean mIsHasPermission = false;
    private boolean mIsLiveVip = false;
    private boolean mIsOpenVip = false;
    private boolean mIsFocus = false;
    /**
     * Empty until assignInitData copies the header background URL from the init data.
     */
    private String mBackgroudUrl = "";
    private String mLogo = "";
    private String mFansNum = "0";
    private String mName;

    /**
     * 切面
     */
    private static JoinPoint.StaticPart clickInfoStaticPart = null;
    private static JoinPoint.StaticPart clickMemberStaticPart = null;
    private static JoinPoint.StaticPart clickCourseStaticPart = null;
    private static JoinPoint.StaticPart onClickStaticPart = null;

    /**
     * 全局成员变量
     */
    private CommonPromptDialog mCommonPromptDialog;

    /**
     * Action strings passed to updateTopic and echoed back in showUpdateTopicMessageData; DELETE
     * removes the topic, and any other value is handled as ending it.
     */
    private static final String DELETE = "delete";
    private static final String END_TOPIC = "endTopic";

    static {
        // Runs once when the class loads, so the descriptor fields are set before any instance
        // method builds a join point from them.
        preClinit();
    }

    /**
     * Builds one method-execution descriptor per tracked method, recording its modifier string,
     * name, declaring type, parameter types and names, and return type.
     */
    private static void preClinit() {
        Factory factory = new Factory("NewLiveHomeActivity.java", NewLiveHomeActivity.class);

        clickInfoStaticPart = factory.makeSJP("method-execution",
            factory.makeMethodSig("2", "clickInfo",
                "com.zenvalor.live.ui.activity.live.NewLiveHomeActivity", "", "",
                "", "void"), 303);
        clickMemberStaticPart = factory.makeSJP("method-execution",
            factory.makeMethodSig("2", "clickMember",
                "com.zenvalor.live.ui.activity.live.NewLiveHomeActivity", "", "",
                "", "void"), 309);
        clickCourseStaticPart = factory.makeSJP("method-execution",
            factory.makeMethodSig("2", "clickCourse",
                "com.zenvalor.live.ui.activity.live.NewLiveHomeActivity", "", "",
                "", "void"), 315);

        onClickStaticPart = factory.makeSJP("method-execution",
            factory.makeMethodSig("1",
                "onClick",
                "com.zenvalor.live.ui.activity.live.NewLiveHomeActivity",
                "android.view.View",
                "v",
                "",
                "void"),
            620);
    }

    @QLBehaviorTrac("click_info")
    private void clickInfo() {
        // Does no work itself: it builds a join point with this activity as both this and target
        // and hands it to clickInfoAdvice, which logs and then runs clickInfoBody.
        JoinPoint joinPoint = Factory.makeJP(clickInfoStaticPart, this, this);
        clickInfoAdvice(this, joinPoint, QLBehaviorAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @QLBehaviorTrac("click_member")
    private void clickMember() {
        // Routes through clickMemberAdvice so the tap is logged before clickMemberBody opens the
        // member page.
        JoinPoint joinPoint = Factory.makeJP(clickMemberStaticPart, this, this);
        clickMemberAdvice(this, joinPoint, QLBehaviorAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @QLBehaviorTrac("jump_course")
    private void clickCourse() {
        // Routes through clickCourseAdvice so the tap is logged before clickCourseBody opens the
        // course table.
        JoinPoint joinPoint = Factory.makeJP(clickCourseStaticPart, this, this);
        clickCourseAdvice(this, joinPoint, QLBehaviorAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Reads the QLBehaviorTrac annotation from the method in the join point's signature and logs
     * it with page = the target's simple class name and name = region = the annotation value, for
     * example page "NewLiveHomeActivity", name "jump_course". Logging is skipped when the
     * signature, method or annotation is null, but the body runs in every case and the method
     * always returns null.
     */
    private static final Object clickCourseAdvice(NewLiveHomeActivity activity,
                                                  JoinPoint joinPoint, QLBehaviorAspect aspect, ProceedingJoinPoint
                                                      proceedingJoinPoint) {
        MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
        if (methodSignature != null && methodSignature.getMethod() != null) {
            QLBehaviorTrac qlBehaviorTrac = methodSignature.getMethod().getAnnotation(QLBehaviorTrac.class);
            if (qlBehaviorTrac != null) {
                String btn = qlBehaviorTrac.value();
                String page = "";
                Object object = proceedingJoinPoint.getTarget();
                if (object != null) {
                    page = object.getClass().getSimpleName();
                }
                LogManager.getInstance().setPage(page).setName(btn).setRegion(btn).build(2,
                    MyApplication.getInstance().getApplicationContext());
            }
        }
        clickCourseBody(activity, proceedingJoinPoint);
        return null;
    }

    /**
     * Same logging path as clickCourseAdvice with the "click_info" label, then runs clickInfoBody.
     */
    private static final Object clickInfoAdvice(NewLiveHomeActivity activity, JoinPoint joinPoint,
                                                QLBehaviorAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
        if (methodSignature != null && methodSignature.getMethod() != null) {
            QLBehaviorTrac qlBehaviorTrac = methodSignature.getMethod().getAnnotation(QLBehaviorTrac.class);
            if (qlBehaviorTrac != null) {
                String btn = qlBehaviorTrac.value();
                String page = "";
                Object object = proceedingJoinPoint.getTarget();
                if (object != null) {
                    page = object.getClass().getSimpleName();
                }
                LogManager.getInstance().setPage(page).setName(btn).setRegion(btn).build(2,
                    MyApplication.getInstance().getApplicationContext());
            }
        }
        clickInfoBody(activity, proceedingJoinPoint);
        return null;
    }

    /**
     * Same logging path as clickCourseAdvice with the "click_member" label, then runs
     * clickMemberBody.
     */
    private static final Object clickMemberAdvice(NewLiveHomeActivity activity, JoinPoint joinPoint,
                                                  QLBehaviorAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
        if (methodSignature != null && methodSignature.getMethod() != null) {
            QLBehaviorTrac qlBehaviorTrac = methodSignature.getMethod().getAnnotation(QLBehaviorTrac.class);
            if (qlBehaviorTrac != null) {
                String btn = qlBehaviorTrac.value();
                String page = "";
                Object object = proceedingJoinPoint.getTarget();
                if (object != null) {
                    page = object.getClass().getSimpleName();
                }
                LogManager.getInstance().setPage(page).setName(btn).setRegion(btn).build(2,
                    MyApplication.getInstance().getApplicationContext());
            }
        }
        clickMemberBody(activity, proceedingJoinPoint);
        return null;
    }

    /**
     * 启动活动
     */
    public static void startThisActivity(Context context, String liveId) {
        // Only the live id is passed, so a page opened this way loads without a share key.
        Intent intent = new Intent(context, NewLiveHomeActivity.class);
        intent.putExtra(KEY_LIVE_ID, liveId);
        context.startActivity(intent);
    }

    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        // assignParam must run first, because init logs with mLiveId and passes it to the adapter.
        assignParam(savedInstanceState);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Order matters: the type list and course lists must exist before initAdapter takes them,
        // the recycler before the holders that are built on its inner RecyclerView, and the
        // holders before the adapter that receives them.
        initTopBarView();
        initTypeList();
        mTopicCourseList = new ArrayList<>();
        mChannelCourseList = new ArrayList<>();
        mFeedList = new ArrayList<>();
        initRecyclerView();
        initHolder();
        initAdapter();
        // Page-visit log, type 1, with the live id as business id; button clicks elsewhere log
        // with type 2.
        LogManager.getInstance().setPage("NewLiveHomeActivity").setRegion("trace").setBusinessId(mLiveId).setBusinessType("Live")
            .build(1, this);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.getRecyclerView().setBackgroundResource(R.color.main_gray);
        // Pull-to-refresh reloads the whole home page; the result comes back through
        // onLiveInitSuccess or onLiveInitFail.
        recyclerView.setRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // Retry button inside the error view; with no network the tap is logged but nothing is
        // reloaded.
        findViewById(R.id.btn_error).setOnClickListener(new View.OnClickListener() {

            // Each anonymous listener keeps its own descriptor, built by its instance initializer
            // when the listener is created.
            private JoinPoint.StaticPart onClickStaticPart = null;

            {
                preClinit();
            }

            private void preClinit() {
                Factory factory = new Factory("NewLiveHomeActivity.java", getClass());
                onClickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.zenvalor.live.ui.activity.live.NewLiveHomeActivity$2", "android.view.View", "view", "", "void"), 162);
            }

            @Override
            public void onClick(View view) {
                // The join point is built and given to ClickAspect before the handler's own logic,
                // so every tap is logged whatever follows.
                final JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
                ClickAspect.aspectOf().click(joinPoint, view);
                if (NetWorkUtil.isNetworkConnected()) {
                    initData();
                }
            }
        });
    }

    /**
     * 初始化columm
     */
    private void initTypeList() {
        // Starts empty; sections appear only after assignLiveHolder fills it.
        mTypeList = new ArrayList<>();
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        // The adapter receives the holders, the shared type and course lists, and the live id.
        mNewLiveHomeAdapter = new NewLiveHomeAdapter(
            this,
            mNewLiveHomeLiveHeaderHolder,
            mNewLiveHomeLiveJumpTabHolder,
            mNewLiveHomeLiveDynamic,
            mHomeLiveNewOperate,
            mBannerHolder,
            mTypeList, mChannelCourseList,
            mTopicCourseList,
            mLiveId);
        recyclerView.setAdapter(mNewLiveHomeAdapter);

        mNewLiveHomeAdapter.setOnItemClickListener(new NewLiveHomeAdapter.OnItemClickListener() {
            @Override
            public void onTopicClick(TopicModel topicModel) {
                // Creators and managers always go to the introduce page; other users with userAuth
                // "Y" jump straight to the topic by its style; everyone else, for example userAuth
                // "N", gets the introduce page.
                String role = mLiveInitData.getLiveEntityView().getRoleEntity().getEntityRole();
                if (RoleUtils.LiveRoleCreater.equals(role) || RoleUtils.isLiveManger(role)) {
                    //当前用户是直播间管理者
                    Intent intent = NewIntroduceActivity.newIntent(NewLiveHomeActivity.this,
                        topicModel.getId());
                    startActivity(intent);
                } else if ("Y".equals(topicModel.getUserAuth())) {//有权限
                    QLUtil.jump(NewLiveHomeActivity.this, topicModel.getStyle(),
                        topicModel.getId());
                } else {
                    Intent intent = NewIntroduceActivity.newIntent(NewLiveHomeActivity.this,
                        topicModel.getId());
                    startActivity(intent);
                }
            }

            @Override
            public void onChannelClick(ChannelListModel channelModel) {
                startActivity(NewChannelHomeActivity.newIntent(NewLiveHomeActivity.this, channelModel.getId()));
            }

            @Override
            public void onJumpList(int type) {
                // Taps that arrive before the init data and its role entity are loaded are
                // ignored.
                if (mLiveInitData == null || mLiveInitData.getLiveEntityView() == null
                    || mLiveInitData.getLiveEntityView()
                    .getRoleEntity() == null) {
                    return;
                }
                // Opens a list screen of the requested type with the room id, name and current
                // user role.
                FragmentContainerActivity.startThisActivity(mContext, mLiveId, type,
                    mLiveInitData.getLiveEntityView().getId(),
                    mLiveInitData.getLiveEntityView().getName(),
                    mLiveInitData.getLiveEntityView()
                        .getRoleEntity().getEntityRole());
            }

            @Override
            public void onTopicOperate(TopicModel topicModel) {
                // Long-press-style topic actions open the topic operation popup.
                showPopupWindow(topicModel);
            }

            @Override
            public void onChannelOperate(ChannelListModel channelModel) {
                // Channel actions open a popup keyed by channel id and tag id.
                initOperatePopupWindow(channelModel.getId(), channelModel.getTagId());
            }
        });

        // mBackgroudUrl is still "" at this point because assignInitData has not run yet; the real
        // URL is set again in assignInitData.
        mNewLiveHomeAdapter.setDefaultBg(mBackgroudUrl);
    }

    /**
     * 初始化holder
     */
    private void initHolder() {
        //头部直播间介绍
        mNewLiveHomeLiveHeaderHolder = NewLiveHomeLiveHeaderHolder.Builder(this, recyclerView.getRecyclerView());
        // 功能Tab
        mNewLiveHomeLiveJumpTabHolder = NewLiveHomeLiveJumpTabHolder.Builder(this, recyclerView.getRecyclerView());
        //快讯
        mNewLiveHomeLiveDynamic = NewLiveHomeLiveDynamic.Builder(this, recyclerView.getRecyclerView());
        //操作
        mHomeLiveNewOperate = NewLiveHomeLiveNewOperateHolder.Builder(this, recyclerView.getRecyclerView());
        //banner
        mBannerHolder = NewLiveHomeLiveBannerHolder.Builder(this, recyclerView.getRecyclerView());
        // The banner edit button opens the banner list; assignLiveHolder hides it for users
        // without permission.
        mBannerHolder.setEditClickListener(new View.OnClickListener() {

            private JoinPoint.StaticPart onClickStaticPart = null;

            {
                preClinit();
            }

            private void preClinit() {
                Factory factory = new Factory("NewLiveHomeActivity.java", getClass());
                onClickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.zenvalor.live.ui.activity.live.NewLiveHomeActivity$4", "android.view.View", "v", "", "void"), 240);
            }

            @Override
            public void onClick(View v) {
                final JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                ClickAspect.aspectOf().click(joinPoint, v);
                NewLiveHomeBannerListActivity.startThisActivity(NewLiveHomeActivity.this, mLiveId);
            }
        });

        // Creating a topic first asks the presenter how many topics may still be created; the
        // loading dialog is closed in onTopicTimesSuccess or showError.
        mHomeLiveNewOperate.setOperateClickListener(new NewLiveHomeLiveNewOperateHolder.OnOperateClickListener() {
            @Override
            public void onNewTopic() {
                showLoadingDialog("");
                mPresenter.loadCreateTopicTimes(mLiveId);
            }

            @Override
            public void onNeChannel() {
                // New channel creation opens with empty extra fields.
                NewChannelActivity.startThisActivity(mContext, mLiveId, "", "");
            }
        });

        // The feed holder can open the full feed screen; the permission flag is passed so that
        // screen can show manager actions.
        mNewLiveHomeLiveDynamic.setDynamicItemClickListener(new NewLiveHomeLiveDynamic.OnDynamicItemClickListener() {
            @Override
            public void jumpDynamic() {
                LiveFeedActivity.startThis(NewLiveHomeActivity.this, mLogo, mName, mLiveId, mIsHasPermission);
            }

            @Override
            public void change() {
                // Asks the holder to show the next item after its current index; the size check
                // only keeps an empty feed from being passed.
                int index = mNewLiveHomeLiveDynamic.getIndex();
                if (mFeedList.size() > 0) {
                    mNewLiveHomeLiveDynamic.setCourse(mFeedList, index + 1);
                }
            }
        });

        // Course, member and info jumps go through clickCourse, clickMember and clickInfo so each
        // is logged; showTab and hideTab send "Y" or "N" to controlMenu, answered by
        // onMenuControl.
        mNewLiveHomeLiveJumpTabHolder.setJumpClickListener(new NewLiveHomeLiveJumpTabHolder.OnItemJumpClickListener() {
            @Override
            public void jumpCourse() {
                clickCourse();
            }

            @Override
            public void jumpMember() {
                clickMember();
            }

            @Override
            public void jumpQuestion() {
                clickInfo();
            }

            @Override
            public void showTab() {
                mPresenter.controlMenu(mLiveId, "Y");
            }

            @Override
            public void hideTab() {
                mPresenter.controlMenu(mLiveId, "N");
            }
        });
    }

    /**
     * Body methods are static and take the activity, so the advice methods can call them; each
     * opens a web page built from the live id.
     */
    private static final void clickMemberBody(NewLiveHomeActivity activity, JoinPoint joinPoint) {
        WebViewBrowser.startWebView(activity, UrlBuilder.getLiveVipUrl(activity.mLiveId));
    }

    private static final void clickCourseBody(NewLiveHomeActivity activity, JoinPoint joinPoint) {
        WebViewBrowser.startWebView(activity, UrlBuilder.getCourseTableUrl(activity.mLiveId));
    }

    private static final void clickInfoBody(NewLiveHomeActivity activity, JoinPoint joinPoint) {
        WebViewBrowser.startWebView(activity, UrlBuilder.getLiveInfoUrl(activity.mLiveId));
    }

    /**
     * 标题栏
     */
    private void initTopBarView() {
        // Share and settings taps both arrive in onClick, which acts only on the share icon id.
        mTopBarView.setTitleCenter("直播间主页");
        mTopBarView.isNeedShare(true);
        mTopBarView.setOnShareClickListener(this);
        mTopBarView.setOnSettingClickListener(this);
    }

    /**
     * 参数初始化
     *
     * @param savedInstanceState 是否有保存的参数
     */
    private void assignParam(Bundle savedInstanceState) {
        // Both ids come from the intent on every creation; saved state restores only the init
        // data.
        mLiveId = getIntent().getStringExtra(KEY_LIVE_ID);
        lshareKey = getIntent().getStringExtra(KEY_LSHARE_KEY);

        // A restored bean lets onResume redraw the page without waiting for a network reply.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_INIT_DATA)) {
            mLiveInitData = savedInstanceState.getParcelable(KEY_INIT_DATA);
        }
    }

    /**
     * 请求数据
     */
    private void initData() {
        // Single entry point for (re)loading the home page, used by onResume, pull-to-refresh and
        // the retry button.
        mPresenter.initLiveHome(mLiveId, lshareKey);
    }

    @Override
    protected LiveHomePresenter createPresenter() {
        return new LiveHomePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_live_home;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only loaded data is saved; with nothing saved the next creation loads from the network
        // again.
        super.onSaveInstanceState(outState);
        if (mLiveInitData != null) {
            outState.putParcelable(KEY_INIT_DATA, mLiveInitData);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        mTopBarView.onResume();
        // With data present, every resume replays onLiveInitSuccess, which rebuilds sections from
        // the stored bean and reloads channels, topics, feed and focus, so lists reflect changes
        // made on other screens.
        if (mLiveInitData == null) {
            //判断当前页面是否有没有直播间数据
            initData();
        } else {
            onLiveInitSuccess(mLiveInitData);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mTopBarView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Errors during teardown, including from super.onDestroy, are reported and swallowed
        // rather than thrown.
        try {
            if (mTopBarView != null) {
                mTopBarView.destroy();
            }
            super.onDestroy();
        } catch (Exception e) {
            Utils.sendReport(e);
            e.printStackTrace();
        }

    }

    /**
     * 处理初始化数据
     */
    private void assignInitData(LiveInfoBean mLiveInitData) {
        // Without an entity view the method returns early and every flag keeps its earlier value.
        LiveEntityModel liveEntityModel = mLiveInitData.getLiveEntityView();
        if (liveEntityModel == null) {
            return;
        }
        String show = liveEntityModel.getFuncMenuShow();
        String role = liveEntityModel.getRoleEntity().getEntityRole();
        String isLiveV = liveEntityModel.getIsLiveV();
        String isOpenVip = liveEntityModel.getIsOpenVip();
        String headerBg = liveEntityModel.getHeaderBgUrl();
        String isFocus = liveEntityModel.getIsFocus();
        String logo = liveEntityModel.getLogo();
        String name = liveEntityModel.getName();
        String fansNum = liveEntityModel.getFansNum();

        // A value other than "Y" or "N" leaves mIsShowTab unchanged.
        if (STATE_Y.equals(show)) {
            mIsShowTab = true;
        } else if (STATE_N.equals(show)) {
            mIsShowTab = false;
        }

        // Permission is derived only from the role string.
        mIsHasPermission = RoleUtils.isLiveCreatorOrManager(role);
        mIsLiveVip = STATE_Y.equals(isLiveV);
        mIsOpenVip = STATE_Y.equals(isOpenVip);
        mIsFocus = STATE_Y.equals(isFocus);
        mBackgroudUrl = headerBg;
        mLogo = logo;
        mName = name;
        // When this is the user's own room, the room name is cached in LiveManager.
        if (mLiveId != null && mLiveId.equals(LiveManager.getInstance().getMyLiveId())) {
            LiveManager.getInstance().saveMyLiveName(name);
        }
        mFansNum = fansNum;

        // The adapter background and the feed link visibility are updated before the header is
        // filled.
        mNewLiveHomeAdapter.setDefaultBg(mBackgroudUrl);
        mNewLiveHomeLiveDynamic.setIsShowGotoDynamic(mIsHasPermission);
        //设置直播间主页面Header数据
        mNewLiveHomeLiveHeaderHolder.setIconList(liveEntityModel.getIconList(), this)
                                    .setLiveName(mName)
                                    .setLiveHeader(logo)
                                    .setFocusNum(fansNum)
                                    .setIsFocus(mIsHasPermission, mIsFocus)
                                    .setFocusClick(new View.OnClickListener() {

                                        private JoinPoint.StaticPart onClickStaticPart = null;

                                        {
                                            preClinit();
                                        }

                                        private void preClinit() {
                                            Factory factory = new Factory("NewLiveHomeActivity.java", getClass());
                                            onClickStaticPart = factory.makeSJP("method-execution",
                                                factory.makeMethodSig("1", "onClick", "com.zenvalor.live.ui.activity.live.NewLiveHomeActivity$8", "android.view.View", "v", "", "void"), 431);
                                        }

                                        @Override
                                        public void onClick(View v) {
                                            final JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                                            ClickAspect.aspectOf().click(joinPoint, v);
                                            // Toggles against the current state: focused sends
                                            // "N", unfocused sends "Y"; onAttentionSuccess then
                                            // stores the new state.
                                            if (mIsFocus) {
                                                //取消关注
                                                mPresenter.attentionLive(mLiveId, "N");
                                            } else {
                                                //去关注
                                                mPresenter.attentionLive(mLiveId, "Y");
                                            }
                                        }
                                    });
    }

    /**
     * 处理holder
     */
    private void assignLiveHolder() {
        // Rebuilds the section order each time. With permission: [0, 1, 2, 3, 4]; without
        // permission but with the tab on: [0, 1, 2, 4]; without permission and with the tab off:
        // [0, 1, 4].
        mTypeList.clear();

        mTypeList.add(0);
        mTypeList.add(1);
        if (mIsHasPermission) {
            //有权限
            mTypeList.add(2);
            mTypeList.add(3);
            mNewLiveHomeLiveJumpTabHolder.setIsShowTab(mIsShowTab);
        } else if (mIsShowTab) {
            //没有权限
            mTypeList.add(2);
        }
        //添加动态
        mTypeList.add(4);

        // Users without permission lose the jump tab buttons and the banner edit button.
        if (!mIsHasPermission) {
            mNewLiveHomeLiveJumpTabHolder.hiedButton();
            mBannerHolder.hideEdit();
        }
    }

    @Override
    public void showError(String errorText) {
        // Any presenter error closes the loading dialog and shows the message as a toast.
        hideLoadingDialog();
        ToastUtil.shortShow(errorText);
    }

    @Override
    public void onLiveInitSuccess(LiveInfoBean liveInitData) {
        // Order matters: flags must be set by assignInitData before assignLiveHolder reads them to
        // build the section list.
        error_view.setVisibility(View.GONE);
        mLiveInitData = liveInitData;
        assignInitData(mLiveInitData);
        assignLiveHolder();
        mNewLiveHomeAdapter.setHasPermission(mIsHasPermission);
        mNewLiveHomeAdapter.notifyDataSetChanged();
        // Each of these loads answers through its own callback, which refills one shared list or
        // holder.
        mPresenter.loadChannelsByLiveId(mLiveId);
        mPresenter.loadTopicList(mLiveId);
        mPresenter.loadLiveFeed(mLiveId);
        mPresenter.checkFocus(mLiveId);
        // Banner data is loaded by the adapter itself.
        mNewLiveHomeAdapter.getBannerData();
    }

    @Override
    public void onLiveInitFail(String errorStr) {
        // Stops the refresh progress and shows the error view with its retry button.
        recyclerView.hideProgress();
        error_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTopicTimesSuccess(int times) {
        hideLoadingDialog();
        // With at least one remaining creation, for example times = 1, the maker opens; at 0 a
        // prompt dialog, created once and reused, explains the limit.
        if (times > 0) {
            TopicMakeActivity.startThisActivity(this, mLiveId);
        } else {
            if (mCommonPromptDialog == null) {
                mCommonPromptDialog = new CommonPromptDialog(this);
            }

            mCommonPromptDialog.setPromptText("创建话题数已经用完，不能再继续创建了，请结束其它话题再创建");
            mCommonPromptDialog.show();
        }
    }

    @Override
    public void onAttentionSuccess(String flag) {
        // Only "Y" counts as focused; the header shows the new state at once.
        mIsFocus = STATE_Y.equals(flag) ? true : false;
        mNewLiveHomeLiveHeaderHolder.setIsFocus(mIsHasPermission, mIsFocus);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onGetChannelListSuccess(List<ChannelListModel> channelsList) {
        // A null list leaves the old channels shown.
        if (channelsList != null) {
            mChannelCourseList.clear();
            mChannelCourseList.addAll(channelsList);
            mNewLiveHomeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetTopicListSuccess(List<TopicModel> topicList) {
        // A null list leaves the old topics shown.
        if (topicList != null) {
            mTopicCourseList.clear();
            mTopicCourseList.addAll(topicList);
            mNewLiveHomeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetLiveFeedSuccess(FeedListModel feedListModel) {
        // The indexOf check lets the feed section be removed only while it is present; the Integer
        // cast makes remove drop the value 4 rather than the element at index 4.
        mFeedList.clear();
        // 如果是普通用户，且直播间也没有feed的话，删掉feed区域
        if (!mIsHasPermission && feedListModel.getFeedList().size() == 0 && mTypeList.indexOf(4) >= 0) {
            mTypeList.remove((Integer) 4);
            mNewLiveHomeAdapter.notifyDataSetChanged();
        }
        mFeedList.addAll(feedListModel.getFeedList());
        // The feed holder always restarts from the first item after a reload.
        mNewLiveHomeLiveDynamic.setCourse(mFeedList, 0);
    }

    @Override
    public void onMenuControl(boolean isSwitch) {
        // Applies the tab visibility confirmed by the server after showTab or hideTab.
        mNewLiveHomeLiveJumpTabHolder.setIsShowTab(isSwitch);
    }

    @Override
    public void onDownloadRequestSuccess(String isDownloadOpen, String topicId) {
        hideLoadingDialog();

        // Finds the topic by id, stores its new download flag and mirrors it on the open popup's
        // switch; the adapter is refreshed even when no topic matches.
        for (int i = 0; i < mTopicCourseList.size(); i++) {
            TopicModel topicModel = mTopicCourseList.get(i);
            if (topicId.equals(topicModel.getId())) {
                topicModel.setIsDownloadOpen(isDownloadOpen);
                mTopicOfLiveOperatePopupWindow.triggerFree("Y".equals(isDownloadOpen));
                break;
            }
        }

        mNewLiveHomeAdapter.notifyDataSetChanged();
    }

    @Override
    public void showUpdateTopicMessageData(String topicId, String type) {
        hideLoadingDialog();
        // Removing inside the indexed loop is followed at once by break, so the loop never reads
        // past the shortened list.
        if (type.equals(DELETE)) {
            ToastUtil.shortShow("删除话题成功");
            for (int i = 0; i < mTopicCourseList.size(); i++) {
                TopicModel topicModel = mTopicCourseList.get(i);
                if (topicId.equals(topicModel.getId())) {
                    mTopicCourseList.remove(topicModel);
                    mNewLiveHomeAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else {
            ToastUtil.shortShow("结束话题成功");
            for (int i = 0; i < mTopicCourseList.size(); i++) {
                TopicModel topicModel = mTopicCourseList.get(i);
                if (topicId.equals(topicModel.getId())) {
                    // Ending a topic keeps it in the list and only marks its status as ended.
                    topicModel.setStatus(LiveDetailTopicItemModel.STATUS_ENDED);
                    mNewLiveHomeAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onDeleteChannelSuccess() {
        ToastUtil.shortShow("删除成功");
        hideLoadingDialog();
        // After a delete the channel list is fetched again rather than edited locally.
        mPresenter.loadChannelsByLiveId(mLiveId);
    }

    @Override
    public void onGetLiveFeedFailed() {
        // A failed feed load removes the feed section by value; if it is already gone this does
        // nothing.
        mTypeList.remove((Integer) 4);
        mNewLiveHomeAdapter.notifyDataSetChanged();
    }


    @Override
    public void hideFocus() {
        mNewLiveHomeLiveHeaderHolder.hideFocus();
    }

    @Override
    public void onClick(View view) {
        // Every tap is logged first; only the share icon id has further handling, and other ids do
        // nothing more.
        final JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        ClickAspect.aspectOf().click(joinPoint, view);
        switch (view.getId()) {
            case R.id.ivShare: {
                showSharePopupWindow(mLiveId);
                break;
            }
        }
    }

    /**
     * @param liveId 直播间id
     */
    private void showSharePopupWindow(String liveId) {

        // Without init data there is nothing to share, so no popup appears.
        ShareInfo shareInfo = shareActionForMedia();
        if (shareInfo == null) {
            return;
        }

        // Any earlier popup is dismissed before a new one is built with the current permission
        // state.
        if (null != mSharePopupWindow) {
            mSharePopupWindow.dismiss();
            mSharePopupWindow = null;
        }
        mSharePopupWindow = new SharePopupWindow(this);
        if (mIsHasPermission) {
            mSharePopupWindow.setInvitationCardVisible();
        } else {
            mSharePopupWindow.setInvitationCardGone();
        }
        String invitationCardUrl = UrlBuilder.getLiveShareCardUrl(this, liveId);
        // When the invitation card URL is empty the method returns before showing the popup, so
        // nothing is displayed.
        if (!TextUtils.isEmpty(invitationCardUrl)) {
            mSharePopupWindow.setInvitationCardUrl(invitationCardUrl);
        } else {
            return;
        }
        mSharePopupWindow.setShareInfo(shareInfo);
        mSharePopupWindow.show();
    }

    private ShareInfo shareActionForMedia() {
        ShareInfo shareInfo = null;
        if (mLiveInitData != null) {
            String liveUrl = mLiveInitData.getLiveEntityView().getUrl();
            String liveName = mLiveInitData.getLiveEntityView().getName();
            // A room URL carrying "lshareKey" gets the "[我推荐]" prefix on its shared title.
            if (liveUrl.contains("lshareKey")) {
                liveName = "[我推荐]" + liveName;
            }
            String liveLogoUrl = mLiveInitData.getLiveEntityView().getLogo();
            shareInfo = new ShareInfo(null, liveLogoUrl, null, liveUrl, liveName, "点击链接即可参加", 0L);

        }
        return shareInfo;
    }

    /**
     * 显示操作列表的Popwindow
     */
    private void showPopupWindow(final TopicModel topicModel) {
        // A new popup is built for each topic and kept in the field so later callbacks can reach
        // it.
        mTopicOfLiveOperatePopupWindow = new TopicOfLiveOperatePopupWindow(this, new TopicOfLiveOperatePopupWindow.ClickListener() {
            @Override
            public void onPush(String topicId) {
                if (mPushHelper == null) {
                    mPushHelper = new PushHelper(NewLiveHomeActivity.this);
                }

                LiveFeedTypeModel liveFeedTypeModel = new LiveFeedTypeModel(topicModel.getTopic(),
                    topicModel.getId(),
                    topicModel.getBackgroundUrl(),
                    "topic");

                mPushHelper.setData(liveFeedTypeModel);
                // Each action closes the popup once it has started its work.
                mTopicOfLiveOperatePopupWindow.dismiss();
            }

            @Override
            public void onMoveInChannel(String topicId) {
                MoveChannelListActivity.startThisActivity(NewLiveHomeActivity.this, topicId, mLiveId);
                mTopicOfLiveOperatePopupWindow.dismiss();
            }

            @Override
            public void onDelete(String topicId) {
                showJudgeDialog(topicId, "delete");
                mTopicOfLiveOperatePopupWindow.dismiss();
            }

            @Override
            public void onEnd(String topicId) {
                showJudgeDialog(topicId, "endTopic");
                mTopicOfLiveOperatePopupWindow.dismiss();
            }

            @Override
            public void onDownload(boolean isFree, String topicId) {
                showLoadingDialog("");
                if (isFree) {
                    mPresenter.downloadTopic("Y", topicId);
                } else {
                    mPresenter.downloadTopic("N", topicId);
                }
                mTopicOfLiveOperatePopupWindow.dismiss();
            }
        });
        mTopicOfLiveOperatePopupWindow.setTopicName(topicModel.getTopic());
        String status = topicModel.getStatus();
        // Topics that are running or planned offer "end"; every other status offers "delete".
        if (LiveDetailTopicItemModel.STATUS_BEGINNING.equals(status) || LiveDetailTopicItemModel.STATUS_PLAN.equals(status)) {
            mTopicOfLiveOperatePopupWindow.setEndShow();
        } else {
            mTopicOfLiveOperatePopupWindow.setDeleteShow();
        }

        String style = topicModel.getStyle();
        // Audio and video topics hide the download switch; other styles show it, preset from the
        // topic's isDownloadOpen flag.
        if ("audio".equals(style) || "video".equals(style)) {
            mTopicOfLiveOperatePopupWindow.setDownloadSwitchShow(false);
        } else {
            mTopicOfLiveOperatePopupWindow.setDownloadSwitchShow(true);
            String isDownloadOpen = topicModel.getIsDownloadOpen();
            mTopicOfLiveOperatePopupWindow.triggerFree("Y".equals(isDownloadOpen));
        }

        mTopicOfLiveOperatePopupWindow.show(topicModel.getId());
    }

    /**
     * 删除和结束话题的提示框
     */
    private void showJudgeDialog(final String topicId, final String type) {
        // END_TOPIC gets the end-course wording; any other type gets the delete wording.
        String title = "";
        String content = "";
        if (END_TOPIC.equals(type)) {
            title = "结束课程";
            content = "结束此课程后将不能恢复,确定结束";
        } else {
            title = "删除课程";
            content = "删除此课程后将不能恢复，确定删除?";
        }
        CommonAffirmDialog.Builder(2)
                          .setTitle(title)
                          .setContent(content)
                          .setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                              @Override
                              public void onOkClick() {
                                  // Only the OK button sends the change; the presenter's reply
                                  // arrives in showUpdateTopicMessageData.
                                  mPresenter.updateTopic(topicId, type);
                              }

                              @Override
                              public void onCancelClick() {
                              }
                          })
                          .show(getSupportFragmentManager(), "");
    }

    /**
     * 显示频道操作列表的Popwindow
     */
    private void initOperatePopupWindow(String channelId, final long tagId) {
        // Classify and sort open their own screens; delete shows the loading dialog and waits for
        // onDeleteChannelSuccess or showError.
        ChannelOperatePopupWindow operatePopupWindow = new ChannelOperatePopupWindow(this, new ChannelOperatePopupWindow.ClickListener() {

            @Override
            public void onClassify(String channelId) {
                Intent intent = ChannelClassifyActivity.newIntent(NewLiveHomeActivity.this, mLiveId, channelId, tagId, "form_home");
                startActivity(intent);
            }

            @Override
            public void onDelete(String channelId) {
                showLoadingDialog("");
                mPresenter.deleteChannel(channelId);
            }

            @Override
            public void onSort(String channelId) {
                Intent intent = ChannelSortActivity.newIntent(NewLiveHomeActivity.this, "channel_sort", mLiveId);
                startActivity(intent);
            }


        });
        // The popup shows the room name loaded by assignInitData.
        operatePopupWindow.setLiveName(mName);
        operatePopupWindow.show(channelId);
    }

}
