/*
 * Shows the introduction page of one live topic, chosen by the id passed in the launching intent.
 * The data path runs from the intent extra into initData, then to loadData on every resume, and
 * into setSuccessUi, which fills the page from the returned TopicIntroduceBean. setSuccessUi then
 * hands off to a type-specific method (public, encrypt or charge) that decides which entry button
 * and ranking section appear. One onClick routes taps from the page and from the share popup: web
 * pages, password checks, invite-card generation, pushing and third-party sharing. The loaded bean
 * and the built share URL are shared state that the click handlers read, so those handlers rely on
 * a successful load having happened first.
 */
package com.zenvalor.live.activity.topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.live.livedetail.LiveDetailActivity;
import com.zenvalor.live.activity.studio.StudioDetailActivity;
import com.zenvalor.live.activity.topic.bean.InviteCardBean;
import com.zenvalor.live.model.topicintroduce.TopicIntroduceBean;
import com.zenvalor.live.activity.topic.helper.TopicPushHelper;
import com.zenvalor.live.activity.topic.request.TopicIntroducePagerRequest;
import com.zenvalor.live.ui.activity.topic.introduce.widget.TopicIntroduceShareSelectPopupWindow;
import com.zenvalor.live.activity.web.WebViewBrowserParams;
import com.zenvalor.live.activity.web.WebViewSimpleBrowser;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.util.FastClickUtils;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.LoadingDialog;
import com.zenvalor.live.widget.MarkIconDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Every click target on the page, and on the share popup, goes through this activity's onClick, so
 * the activity itself is the listener.
 */
public class TopicIntroducePagerActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Intent extra key under which startThisActivity stores the topic id and initData reads it
     * back.
     */
    public static final String TOPIC_ID = "topic_id";

    private TopicIntroducePagerRequest mRequest;
    private LoadingDialog mLoadingDialog;

    private LinearLayout mSuccessPager;
    private LinearLayout mErrorPager;

    private TextView mTitle;  // 标题
    private SimpleDraweeView mBackground;  // 背景
    private TextView mPushCourse;   // 推送
    private TextView mEditIntroduce;  // 编辑

    private TextView mTopicName;  // 话题名称
    private TextView mLiveName;   // 直播间名称
    private View mV;
    private View mT;
    private TextView mStartTime;   // 直播开始时间
    private LinearLayout mCountDown;  // 倒计时layout
    private TextView mCountDownTime;  // 倒计时

    private TextView mSignUpPeopleNumber; // 报名人数
    private TextView mRankingPeopleNumber;  // 上榜人数
    private TextView mTopicAbstract;  // 话题简介
    private GridView mSignUpList;   // 报名列表
    private TextView mNoSignUp;     // 无人报名

    private TextView mSpeaker;   // 嘉宾名称
    private TextView mSpeakerAbstract;  // 嘉宾简介

    private FrameLayout mRankingListLayout;  // 榜单Layout
    private GridView mRankingList;   // 榜单列表
    private TextView mNoRanking;     // 无人上榜
    private TextView mIntoTopicStudio;  // 进入话题工作室
    private LinearLayout mIntoPassword;  // 输入密码
    private TextView mSignUpTopic;  // 报名话题

    private TextView mPasswordIssue;  // 密码入场
    private EditText mEdPassword;  // 加密入场

    private TextView mCharge;  // 支付入场

    /**
     * Kept in a field so a reload can cancel the previous timer before starting a new one, and so
     * onDestroy can stop it.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Null until the first successful load; click handlers dereference it, so they assume the page
     * has loaded.
     */
    private TopicIntroduceBean mTopicDetail;
    private String mTopicId;

    private TopicIntroduceShareSelectPopupWindow mPopupWindow;

    private TextView mSetPrivilegeCode;  // 设置特权码
    private TextView mShareCourse;   // 分享课程

    private LinearLayout mPriceLayout;  // 付费layout
    private TextView mPrice;
    /**
     * Trimmed contents of the password box, refreshed on every edit by the text watcher and sent
     * as-is by the password check.
     */
    private String mPassword; // 密码
    /**
     * Topic share URL with the share key appended, built in setSuccessUi and used as the link
     * target by shareActionForMedia.
     */
    private String mShareUrl;  // 分享
    private TopicPushHelper mPushHelper; // 推送

    private LinearLayout mRanking;  // 榜单

    /**
     * Stays true until the first successful load; after that, failed reloads leave the
     * already-shown page in place and show no toast or error view.
     */
    private boolean mIsFirst = true;

    /**
     * Entry point for other screens; the id passed here is required, because initData reads it
     * from the extras without a fallback.
     */
    public static void startThisActivity(Context context, String topicId) {
        Intent intent = new Intent(context, TopicIntroducePagerActivity.class);
        intent.putExtra(TOPIC_ID, topicId);
        context.startActivity(intent);
    }

    @Override
    protected void setupView() {
        // The layout holds both the success page and the network-error page; only one of them is
        // made visible, depending on the load result.
        setContentView(R.layout.activity_topic_introduce_pager);
        mSuccessPager = (LinearLayout) findViewById(R.id.success_pager);
        mErrorPager = (LinearLayout) findViewById(R.id.ll_net);
        mTitle = (TextView) findViewById(R.id.text_title);
        mBackground = (SimpleDraweeView) findViewById(R.id.topic_background_img);
        mPushCourse = (TextView) findViewById(R.id.push_course);
        mEditIntroduce = (TextView) findViewById(R.id.edit_introduce_pager);

        mTopicName = (TextView) findViewById(R.id.tv_topic_name);
        mLiveName = (TextView) findViewById(R.id.live_name);
        mStartTime = (TextView) findViewById(R.id.start_topic_time);
        mCountDown = (LinearLayout) findViewById(R.id.ll_count_down);
        mCountDownTime = (TextView) findViewById(R.id.count_down);

        mSignUpPeopleNumber = (TextView) findViewById(R.id.sign_up_people_number);
        mRankingPeopleNumber = (TextView) findViewById(R.id.ranking_people_number);
        mTopicAbstract = (TextView) findViewById(R.id.topic_abstract);
        mSignUpList = (GridView) findViewById(R.id.sign_up_list);
        mNoSignUp = (TextView) findViewById(R.id.no_sign_up);

        mRankingList = (GridView) findViewById(R.id.ranking_list);
        mNoRanking = (TextView) findViewById(R.id.no_ranking);
        mIntoTopicStudio = (TextView) findViewById(R.id.btn_into_topic_studio);
        mIntoPassword = (LinearLayout) findViewById(R.id.btn_password);
        mSignUpTopic = (TextView) findViewById(R.id.btn_public_sign_up);
        mPasswordIssue = (TextView) findViewById(R.id.btn_password_issue);
        mEdPassword = (EditText) findViewById(R.id.ed_into_password);
        mCharge = (TextView) findViewById(R.id.btn_charge);

        mPriceLayout = (LinearLayout) findViewById(R.id.ll_price);
        mPrice = (TextView) findViewById(R.id.tv_price);

        mShareCourse = (TextView) findViewById(R.id.btn_share_topic);
        mSpeaker = (TextView) findViewById(R.id.tv_speaker);
        mSpeakerAbstract = (TextView) findViewById(R.id.tv_speaker_abstract);
        mRanking = (LinearLayout) findViewById(R.id.ll_ranking_people_number);
        mRankingListLayout = (FrameLayout) findViewById(R.id.fl_ranking_list);

        mSetPrivilegeCode = (TextView) findViewById(R.id.btn_set_privilege_code);

        mV = findViewById(R.id.v_mark);
        mT = findViewById(R.id.t_mark);

        // Runs inside setupView, so the request object and topic id exist before onResume triggers
        // the first loadData.
        initData();
    }

    private void initData() {
        mRequest = new TopicIntroducePagerRequest();
        // getExtras() is dereferenced directly, so launching without extras throws here; use
        // startThisActivity to be sure the id is set.
        mTopicId = getIntent().getExtras().getString(TOPIC_ID);

        // The popup gets this activity as its second argument; this is why the popup's cancel,
        // invite-card and share ids are handled in onClick.
        mPopupWindow = new TopicIntroduceShareSelectPopupWindow(this, this);
    }

    @Override
    protected void addListener() {
        findViewById(R.id.image_net).setOnClickListener(this);
        findViewById(R.id.back_image).setOnClickListener(this);
        mCharge.setOnClickListener(this);
        mSetPrivilegeCode.setOnClickListener(this);
        mLiveName.setOnClickListener(this);

        mShareCourse.setOnClickListener(this);
        mPushCourse.setOnClickListener(this);
        mEditIntroduce.setOnClickListener(this);
        mIntoTopicStudio.setOnClickListener(this);
        mSignUpTopic.setOnClickListener(this);
        mPasswordIssue.setOnClickListener(this);
        mV.setOnClickListener(this);
        mT.setOnClickListener(this);

        // The token is read once, when listeners are attached, and the two item listeners below
        // capture it; a later token change is not picked up by them.
        final String token = AccountManager.getInstance().getAccountInfo().getToken();
        // A tap on any avatar, including the trailing blank entry, opens the full sign-up list
        // page; the position is ignored.
        mSignUpList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fills the template's placeholders with this topic's id and the captured token.
                String url = UriConfig.live_topic_sign_up_people_list.replace("{topicId}", mTopicId);
                url = url.replace("{token}", token);
                intoWebView(url);
            }
        });

        // Same as the sign-up grid: any tap opens the full share-ranking page for this topic.
        mRankingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = UriConfig.live_topic_share_people_list.replace("{topicId}", mTopicId);
                url = url.replace("{token}", token);
                intoWebView(url);
            }
        });

        // Only afterTextChanged does work; the other two callbacks are required by the interface.
        mEdPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reading the field instead of s gives the same text, trimmed, so whitespace-only
                // input counts as blank.
                mPassword = mEdPassword.getText().toString().trim();
                // The submit button is clickable and styled as active only while the trimmed
                // password is non-blank. For example, "  " keeps it disabled, and " ab " enables
                // it and stores "ab".
                if (StringUtils.isBlank(mPassword)) {
                    mPasswordIssue.setClickable(false);
                    mPasswordIssue.setBackgroundResource(R.drawable.btn_blue_default_shape);
                } else {
                    mPasswordIssue.setClickable(true);
                    mPasswordIssue.setBackgroundResource(R.drawable.btn_blue_normal_shape);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, not just on first show, so changes made in the
        // edit screen or elsewhere appear when the user comes back.
        loadData();
    }

    @Override
    public void loading(String msg) {
        // The dialog is created lazily once and then reused for every later loading message.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.show(msg);
    }

    @Override
    public void destroyDialog() {
        // Safe to call before any loading call; nothing happens when no dialog has been created
        // yet.
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
        }
    }

    private void loadData() {
        loading("正在加载数据");
        // Both callbacks close the dialog first, so the spinner is dismissed on either outcome.
        mRequest.getTopicById(mTopicId, new IHttpCallBack() {
            @Override
            public void onError(int status, String errMsg) {
                destroyDialog();
                // The error page only replaces content that was never loaded; a failed refresh
                // after a success leaves the old data visible.
                if (mIsFirst) {
                    showToast(errMsg);
                    setErrorUi();
                }
            }

            @Override
            public void onSuccess(Object obj, String json) {
                destroyDialog();
                // A success callback whose object is not the expected bean is treated like a
                // failure.
                if (obj instanceof TopicIntroduceBean) {
                    mTopicDetail = (TopicIntroduceBean) obj;
                    setSuccessUi();
                } else {
                    if (mIsFirst) {
                        showToast("获取数据失败");
                        setErrorUi();
                    }
                }
            }
        });
    }

    private void setSuccessUi() {
        // Cleared at the start so that any later failed reload keeps this content.
        mIsFirst = false;
        String shareUrl = mTopicDetail.getLiveTopicView().getShareUrl();
        // Picks the separator based on whether the base URL already has a query. A base without
        // '?' gets "?shareKey=" plus the key; a base that already contains '?' gets "&shareKey="
        // plus the key.
        mShareUrl = shareUrl + (shareUrl != null && shareUrl.contains("?") ? "&" : "?") + "shareKey=" + mTopicDetail.getLiveTopicView().getShareKey();
        mSuccessPager.setVisibility(View.VISIBLE);
        mErrorPager.setVisibility(View.GONE);

        String topicName = mTopicDetail.getLiveTopicView().getTopic();
        mTitle.setText(topicName);
        mTopicName.setText(topicName);

        // 背景
        String backgroundUrl = mTopicDetail.getLiveTopicView().getBackgroundUrl();
        if (StringUtils.isBlank(backgroundUrl)) {
            Uri localUri = Uri.parse("res:///" + R.mipmap.topic_list_default_icon);
            mBackground.setImageURI(localUri);
        } else {
            mBackground.setImageURI(Utils.compressOSSImageUrl(backgroundUrl));
        }

        // 是否显示分享
        String isShareOpen = mTopicDetail.getLiveTopicView().getIsShareOpen();
        String status = mTopicDetail.getLiveTopicView().getStatus();   // 直播状态 plan: 未开始; ended: 已结束; beginning: 进行中;
        // Sharing is offered only when the flag is "Y" and the topic has not ended; setChargeUi
        // may hide it again afterwards.
        if ("Y".equals(isShareOpen) && !"ended".equals(status)) {
            mShareCourse.setVisibility(View.VISIBLE);
        } else {
            mShareCourse.setVisibility(View.GONE);
        }

        // 是否显示推送和编辑按钮
        String liveRole = mTopicDetail.getLiveTopicView().getEntityView().getRole();
        // Only creator and manager roles see the push and edit buttons; any other value, including
        // null, hides them.
        if (RoleUtils.LiveRoleCreater.equals(liveRole) || RoleUtils.LiveRoleManager.equals(liveRole)) {
            mPushCourse.setVisibility(View.VISIBLE);
            mEditIntroduce.setVisibility(View.VISIBLE);
        } else {
            mPushCourse.setVisibility(View.GONE);
            mEditIntroduce.setVisibility(View.GONE);
        }

        // 直播间名称
        mLiveName.setText(mTopicDetail.getLiveTopicView().getEntityView().getName());

        // 是否显示认证
        if ("Y".equals(mTopicDetail.getLiveTopicView().getEntityView().getIsLiveV())) {
            mV.setVisibility(View.VISIBLE);
        } else {
            mV.setVisibility(View.GONE);
        }
        if ("Y".equals(mTopicDetail.getLiveTopicView().getEntityView().getIsLiveT())) {
            mT.setVisibility(View.VISIBLE);
        } else {
            mT.setVisibility(View.GONE);
        }

        // 直播开始时间
        String startTime = mTopicDetail.getLiveTopicView().getStartTime();
        mStartTime.setText(startTime);

        // 倒计时
        long cd = TimeUtil.cdTime(startTime);
        if (cd < 0) {
            mCountDown.setVisibility(View.GONE);
        } else {
            mCountDown.setVisibility(View.VISIBLE);
            // Needed because onResume reloads and calls this method again; without the cancel, the
            // old timer would keep ticking and writing into the same TextView.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
            // Counts down the remaining milliseconds with one tick per second; each tick reformats
            // the time left, and the row hides itself when the timer finishes.
            mCountDownTimer = new CountDownTimer(cd, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mCountDownTime.setText(TimeUtil.getDateHourTime(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    mCountDown.setVisibility(View.GONE);
                }
            };
            mCountDownTimer.start();
        }

        int authNum = mTopicDetail.getLiveTopicView().getAuthNum();
        mSignUpPeopleNumber.setText(authNum + "人");
        List<TopicIntroduceBean.LiveTopicViewBean.AuthListBean> authList = mTopicDetail.getLiveTopicView().getAuthList();
        // A null or empty sign-up list shows the "no sign-ups" text instead of the grid. Otherwise
        // the grid gets at most eight avatars plus a trailing blank entry.
        if (authList == null || authList.size() == 0) {
            mSignUpList.setVisibility(View.GONE);
            mNoSignUp.setVisibility(View.VISIBLE);
        } else {
            mNoSignUp.setVisibility(View.GONE);
            mSignUpList.setVisibility(View.VISIBLE);
            mSignUpList.setAdapter(new AvatarAdapter(this, createSignUpList(authList)));
        }

        // 话题简介
        String remark = mTopicDetail.getLiveTopicView().getRemark();
        // Remark, speaker and speaker intro are only written when non-blank, so a blank value
        // leaves whatever text the view already had.
        if (!StringUtils.isBlank(remark)) {
            mTopicAbstract.setText(mTopicDetail.getLiveTopicView().getRemark());
        }
        // 嘉宾
        String speaker = mTopicDetail.getLiveTopicView().getSpeaker();
        if (!StringUtils.isBlank(speaker)) {
            mSpeaker.setText(speaker);
        }
        // 嘉宾简介
        String guestIntr = mTopicDetail.getLiveTopicView().getGuestIntr();
        if (!StringUtils.isBlank(guestIntr)) {
            mSpeakerAbstract.setText(guestIntr);
        }

        // 话题类型
        String topicType = mTopicDetail.getLiveTopicView().getType();
        // Exactly one type-specific layout is applied. An unrecognised type applies none of them,
        // which leaves the entry buttons and ranking section in their default visibility.
        if ("public".equals(topicType)) {
            setPublicUi();
        } else if ("encrypt".equals(topicType)) {
            setEncryptUi();
        } else if ("charge".equals(topicType)) {
            setChargeUi();
        }
    }

    /**
     * Used by the public and encrypt layouts. It shows the ranking header and grid area, then
     * chooses between the avatar grid and the "nobody ranked" text, just like the sign-up section.
     */
    private void setRanking() {
        mRanking.setVisibility(View.VISIBLE);
        mRankingListLayout.setVisibility(View.VISIBLE);
        int shareNum = mTopicDetail.getLiveTopicView().getShareNum();
        mRankingPeopleNumber.setText("上榜" + shareNum + "人");
        List<String> shareList = mTopicDetail.getLiveTopicView().getShareList();
        if (shareList == null || shareList.size() == 0) {
            mRankingList.setVisibility(View.GONE);
            mNoRanking.setVisibility(View.VISIBLE);
        } else {
            mNoRanking.setVisibility(View.GONE);
            mRankingList.setVisibility(View.VISIBLE);
            // createRankingList removes duplicate URLs, so one person shared several times shows
            // as one avatar.
            mRankingList.setAdapter(new AvatarAdapter(this, createRankingList(shareList)));
        }
    }

    private void setPublicUi() {
        // A "Y" user-auth flag means the user already has access, so the studio entry replaces the
        // sign-up button; both buttons lead to the same studio screen.
        if ("Y".equals(mTopicDetail.getLiveTopicView().getUserAuth())) {
            mSignUpTopic.setVisibility(View.GONE);
            mIntoTopicStudio.setVisibility(View.VISIBLE);
        } else {
            mIntoTopicStudio.setVisibility(View.GONE);
            mSignUpTopic.setVisibility(View.VISIBLE);
        }
        setRanking();
    }

    private void setEncryptUi() {
        // Without access, the password row is shown; access is granted in onClick once the server
        // accepts the password.
        if ("Y".equals(mTopicDetail.getLiveTopicView().getUserAuth())) {
            mIntoPassword.setVisibility(View.GONE);
            mIntoTopicStudio.setVisibility(View.VISIBLE);
        } else {
            mIntoTopicStudio.setVisibility(View.GONE);
            mIntoPassword.setVisibility(View.VISIBLE);
        }
        setRanking();
    }

    private void setChargeUi() {
        // Paid topics never show ranking or sharing, overriding the share visibility set earlier
        // in setSuccessUi.
        mRanking.setVisibility(View.GONE);
        mShareCourse.setVisibility(View.GONE);
        mPriceLayout.setVisibility(View.VISIBLE);
        // The amount is treated as hundredths and formatted with two decimal places. For example,
        // 1234 gives 12 and 34, so "12.34"; 1205 gives 12 and 5, which becomes "12.05" through the
        // zero-padding branch.
        double price = mTopicDetail.getLiveTopicView().getMoney();
        int integer = (int) (price / 100); // 整数
        int decimal = (int) (price % 100); // 小数
        String cost = "";
        if (decimal < 10) {
            cost = integer + ".0" + decimal;
        } else {
            cost = integer + "." + decimal;
        }
        mPrice.setText(cost);

        // Users without access see the pay button, which only shows a toast directing payment
        // elsewhere.
        if ("Y".equals(mTopicDetail.getLiveTopicView().getUserAuth())) {
            mCharge.setVisibility(View.GONE);
            mIntoTopicStudio.setVisibility(View.VISIBLE);
        } else {
            mIntoTopicStudio.setVisibility(View.GONE);
            mCharge.setVisibility(View.VISIBLE);
        }
        // 设置特权码
        String liveRole = mTopicDetail.getLiveTopicView().getEntityView().getRole();
        // Same creator/manager role check as the push and edit buttons; only those roles may set
        // privilege codes.
        if (RoleUtils.LiveRoleCreater.equals(liveRole) || RoleUtils.LiveRoleManager.equals(liveRole)) {
            mSetPrivilegeCode.setVisibility(View.VISIBLE);
        } else {
            mSetPrivilegeCode.setVisibility(View.GONE);
        }
    }

    private void setErrorUi() {
        mSuccessPager.setVisibility(View.GONE);
        mErrorPager.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Taps that isFastClick reports as too quick are dropped, which keeps a double tap from
        // starting two screens or two requests.
        if (!FastClickUtils.isFastClick()){
            switch (v.getId()) {
                case R.id.image_net:
                    // Retry from the error page; this is the same load that onResume runs.
                    loadData();
                    break;
                case R.id.push_course:
                    pushCourse();
                    break;
                case R.id.edit_introduce_pager:
                    Intent it = new Intent(this, EditTopicIntroduceActivity.class);
                    // The whole loaded bean is passed to the editor; the updated data comes back
                    // through the reload in onResume.
                    it.putExtra("topic_detail", mTopicDetail);
                    startActivity(it);
                    break;
                case R.id.btn_share_topic:
                    // Anchored to the bottom centre of the success page; the popup's buttons come
                    // back to this method.
                    mPopupWindow.showAtLocation(mSuccessPager, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                case R.id.live_name:
                    Intent intent = new Intent(this, LiveDetailActivity.class);
                    intent.putExtra("liveId", mTopicDetail.getLiveTopicView().getLiveId());
                    startActivity(intent);
                    break;
                case R.id.v_mark:
                    String introduce = mTopicDetail.getLiveTopicView().getEntityView().getIntroduce();
                    String liveVTime = mTopicDetail.getLiveTopicView().getEntityView().getLiveVTime();
                    MarkIconDialog dialog = new MarkIconDialog(this, introduce, liveVTime, 1);
                    dialog.show();
                    break;
                case R.id.t_mark:
                    MarkIconDialog tDialog = new MarkIconDialog(this, "", "", 2);
                    tDialog.show();
                    break;
                case R.id.btn_set_privilege_code:
                    // Builds the redirect URL with the topic id, then places it inside the
                    // privilege-code page URL with the current token, reading the token fresh here
                    // instead of using the captured one. needShare is set only for this web page.
                    String redirectUrl = UriConfig.live_topic_set_privilege_code_redirect_url.replace("{topicId}", mTopicId);
                    String url = UriConfig.live_topic_set_privilege_code.replace("{redirectUrl}", redirectUrl);
                    url = url.replace("{token}", AccountManager.getInstance().getAccountInfo().getToken());
                    WebViewBrowserParams params = new WebViewBrowserParams();
                    params.url = url;
                    params.needShare = true;
                    Intent intent1 = new Intent(this, WebViewSimpleBrowser.class);
                    intent1.putExtra("key_params", params);
                    startActivity(intent1);
                    break;

                case R.id.btn_into_topic_studio:
                    intoTopicStudio();
                    break;
                case R.id.btn_public_sign_up:
                    intoTopicStudio();
                    break;
                case R.id.btn_password_issue:
                    // Read before the request so the error callback can prefer this topic-specific
                    // warning.
                    final String passwordWarn = mTopicDetail.getLiveTopicView().getPasswordWarn();
                    // Sends the trimmed password from the text watcher; the button is only
                    // clickable while that value is non-blank. On success the user goes straight
                    // to the studio.
                    mRequest.verifyPassword(mTopicId, mPassword, new IHttpCallBack() {
                        @Override
                        public void onError(int status, String errMsg) {
                            if (!StringUtils.isBlank(passwordWarn)) {
                                showToast(passwordWarn);
                            } else {
                                // Message priority on failure: the topic's password warning, then
                                // the server message, then a default wrong-password text.
                                showToast(StringUtils.isBlank(errMsg) ? "密码错误" : errMsg);
                            }
                        }

                        @Override
                        public void onSuccess(Object obj, String json) {
                            intoTopicStudio();
                        }
                    });
                    break;
                case R.id.btn_charge:
                    showToast("请到微信端付费入场");
                    break;
                // This case, and the invite-card and share cases below, are ids from the share
                // popup, which was given this activity as its second argument.
                case R.id.cancel:
                    mPopupWindow.dismiss();
                    break;
                case R.id.create_invitation_card:
                    loading("正在生成专属邀请卡...");
                    // Asks for an invite-card image using the topic's share key with kind "topic".
                    // On success the returned card URL opens in InviteCardActivity; an unexpected
                    // result type gets the same failure toast as an empty error message.
                    mRequest.getShareImage(mTopicDetail.getLiveTopicView().getShareKey(), "topic", new IHttpCallBack() {
                        @Override
                        public void onError(int status, String errMsg) {
                            destroyDialog();
                            if (!StringUtils.isBlank(errMsg)) {
                                showToast(errMsg);
                            } else {
                                showToast("生成专属邀请卡失败");
                            }
                        }

                        @Override
                        public void onSuccess(Object obj, String json) {
                            destroyDialog();
                            if (obj instanceof InviteCardBean) {
                                InviteCardBean inviteCardBean = (InviteCardBean) obj;
                                String url = inviteCardBean.getData().getCardUrl();
                                Intent intent = new Intent(TopicIntroducePagerActivity.this, InviteCardActivity.class);
                                intent.putExtra("invite_card_url", url);
                                startActivity(intent);
                            } else {
                                showToast("生成专属邀请卡失败");
                            }
                        }
                    });
                    break;
                case R.id.share_wei_xin:
                    shareActionForMedia(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.share_wei_xin_circle:
                    shareActionForMedia(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.back_image:
                    finish();
                    break;
            }
        }
    }

    /**
     * Every way into the studio ends here, and the studio is always keyed by the topic id from the
     * intent.
     */
    private void intoTopicStudio() {
        Bundle data = new Bundle();
        data.putString("topicId", mTopicId);
        Intent intent = new Intent(this, StudioDetailActivity.class);
        intent.putExtras(data);
        startActivity(intent);
    }

    /**
     * Opens the plain in-app browser without the share option, unlike the privilege-code page.
     */
    private void intoWebView(String url) {
        WebViewBrowserParams params = new WebViewBrowserParams();
        params.url = url;
        Intent intent = new Intent(this, WebViewSimpleBrowser.class);
        intent.putExtra("key_params", params);
        startActivity(intent);
    }

    /**
     * The share text begins with a prefix taken from the live status (plan, beginning or ended).
     * Any other status gets no prefix, and the text always ends with the call to click the link.
     */
    private void shareActionForMedia(SHARE_MEDIA media) {
        StringBuffer text = new StringBuffer();
        String status = mTopicDetail.getLiveTopicView().getStatus();
        switch (status) {
            case "plan":
                text.append("即将开始 ");
                break;
            case "beginning":
                text.append("正在进行 ");
                break;
            case "ended":
                text.append("结束 ");
                break;
        }
        text.append("点击链接即可参加");

        // Shares to the chosen platform with a "recommend" title plus the topic name, the share
        // URL with its key, and a bundled icon as the image.
        new ShareAction(this).setPlatform(media).withTitle("我推荐" + mTopicDetail.getLiveTopicView().getTopic()).withText(text.toString()).withTargetUrl(mShareUrl).withMedia(new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_live))).share();
    }

    /**
     * Copies at most eight avatar URLs in list order, then adds a blank entry at the end. For
     * example, 12 sign-ups give 8 URLs plus "" for 9 grid items; 3 sign-ups give 4 items.
     */
    private List<String> createSignUpList(List<TopicIntroduceBean.LiveTopicViewBean.AuthListBean> authList) {
        List<String> avatarList = new ArrayList<>();
        for (int i = 0; i < authList.size(); i++) {
            TopicIntroduceBean.LiveTopicViewBean.AuthListBean authListBean = authList.get(i);
            if (avatarList.size() >= 8) {
                break;
            }
            avatarList.add(authListBean.getHeadImgUrl());
        }
        avatarList.add("");
        return avatarList;
    }

    private List<String> createRankingList(List<String> ranking) {
        List<String> avatarList = new ArrayList<>();
        // Keeps the first eight distinct URLs in order, then adds the blank entry. For example,
        // ["a","b","a"] gives ["a","b",""]; duplicates never use up one of the eight slots.
        for (int i = 0; i < ranking.size(); i++) { // 个数大于等于8时跳出循环
            if (avatarList.size() >= 8) {
                break;
            }
            String url = ranking.get(i);
            if (!avatarList.contains(url)) {
                avatarList.add(url);
            }
        }
        avatarList.add("");
        return avatarList;
    }

    private void pushCourse() {
        // The helper and its listener are created on first use and then reused for every later
        // push.
        if (mPushHelper == null) {
            mPushHelper = new TopicPushHelper(this);
            mPushHelper.setOnPushListener(new TopicPushHelper.OnPushListener() {
                @Override
                public void onPushSuccess() {
                    // Lowers the local remaining-push count after each successful push, so the
                    // next push call passes the updated number without a reload.
                    mTopicDetail.setLeftPushNum(mTopicDetail.getLeftPushNum() - 1);
                }
            });
        }
        mPushHelper.pushCourse(mTopicId, mTopicDetail.getLeftPushNum());
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not keep ticking into the views after the activity is
        // destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }
}
