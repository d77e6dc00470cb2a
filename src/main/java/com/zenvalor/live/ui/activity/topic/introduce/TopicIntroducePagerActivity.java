/*
 * Shows the introduction page for one topic, whose id arrives as an intent extra, and lets the
 * viewer join, enter, pay for, share or promote it. Loading goes through the presenter's
 * getTopicById; its success callback stores the TopicIntroduceBean in mTopicDetail, and
 * setSuccessUi rebuilds every section from it. That rebuild branches to a public, encrypt or
 * charge layout and shows admin-only controls when the role is the creator or manager role. Clicks
 * route through one onClick switch, which either opens an H5 page built on the init-param h5 base
 * URL or calls a presenter method whose callback hides the loading dialog. Most click handlers
 * read mTopicDetail, so they rely on one load having succeeded.
 */
package com.zenvalor.live.ui.activity.topic.introduce;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.manager.InitParamManager;
import com.zenvalor.live.manager.OrderManager;
import com.zenvalor.live.manager.share.ShareHelper;
import com.zenvalor.live.manager.share.ShareInfo;
import com.zenvalor.live.manager.share.ShareMedia;
import com.zenvalor.live.model.LiveAbstractInfo;
import com.zenvalor.live.model.topicintroduce.TopicIntroduceBean;
import com.zenvalor.live.presenter.TopicIntroducePagerPresenter;
import com.zenvalor.live.presenter.iview.ITopicIntroducePagerView;
import com.zenvalor.live.ui.activity.live.LiveHomeActivity;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.ui.activity.topic.introduce.helper.LiveAbstractViewAdapter;
import com.zenvalor.live.ui.activity.topic.introduce.helper.TopicPushHelper;
import com.zenvalor.live.ui.activity.topic.introduce.widget.TopicIntroduceShareSelectPopupWindow;
import com.zenvalor.live.ui.activity.web.WebViewSimpleBrowser;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.MarkIconDialog;
import com.zenvalor.live.widget.ObservableScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own presenter view and click listener, so the presenter's callbacks and every
 * registered view's click arrive at methods of this class.
 */
public class TopicIntroducePagerActivity extends BaseActivity<ITopicIntroducePagerView, TopicIntroducePagerPresenter> implements ITopicIntroducePagerView, View.OnClickListener {
    /**
     * Intent extra key under which start() stores the topic id and onCreateBaseViewAfter reads it
     * back.
     */
    public static final String TOPIC_ID = "topic_id";
    @BindView(R.id.topic_background_img)
    SimpleDraweeView mBackground;
    @BindView(R.id.scroll_view)
    ObservableScrollView mScrollView;
    @BindView(R.id.title_bar)
    View mTitleBar;
    @BindView(R.id.ll_net)
    View mErrorPager;
    @BindView(R.id.success_pager)
    LinearLayout mSuccessPager;
    @BindView(R.id.tv_speaker)
    TextView mSpeaker;
    @BindView(R.id.speaker_abstract)
    TextView mSpeakerAbstract;
    @BindView(R.id.topic_abstract)
    TextView mTopicAbstract;
    @BindView(R.id.btn_charge)
    TextView mBtnCharge;
    @BindView(R.id.title_bar_line)
    View mTitleBarLine;
    @BindView(R.id.start_topic_time)
    TextView mStartTime;
    @BindView(R.id.no_sign_up)
    TextView mNoSignUp;
    @BindView(R.id.sign_up_list)
    LinearLayout mSignUpList;
    @BindView(R.id.switch_topic_abstract)
    ImageView mSwitchTopicAbstract;
    @BindView(R.id.count_down_time)
    TextView mCountDownTime;
    @BindView(R.id.topic_title)
    TextView mTitle;
    @BindView(R.id.btn_share_topic)
    ImageView mShareCourse;
    @BindView(R.id.title_live_abstract)
    TextView mTitleLiveAbstract;
    @BindView(R.id.live_abstract_list)
    LinearLayout mLiveAbstractListView;
    @BindView(R.id.no_ranking)
    TextView mNoRanking;
    @BindView(R.id.tv_price)
    TextView mPrice;
    @BindView(R.id.ll_price)
    View mPriceLayout;
    @BindView(R.id.push_course)
    TextView mPushCourse;
    @BindView(R.id.btn_back)
    ImageView mBack;
    @BindView(R.id.btn_set_privilege_code)
    TextView mSetPrivilegeCode;
    @BindView(R.id.live_name)
    TextView mLiveName;
    @BindView(R.id.edit_introduce_pager)
    TextView mEditIntroduce;
    @BindView(R.id.fl_edit_introduce_pager)
    View mEditIntroduceView;
    @BindView(R.id.ed_into_password)
    EditText mEdPassword;
    @BindView(R.id.btn_into_topic_studio)
    TextView mIntoTopicStudio;
    @BindView(R.id.btn_public_sign_up)
    TextView mSignUpTopic;
    @BindView(R.id.tv_topic_name)
    TextView mTopicName;
    @BindView(R.id.btn_password_issue)
    TextView mPasswordIssue;
    @BindView(R.id.view_public)
    View mViewPublic;
    @BindView(R.id.view_password)
    View mIntoPassword;
    @BindView(R.id.view_charge)
    View mViewCharge;
    @BindView(R.id.fl_ranking_list)
    FrameLayout mRankingListLayout;
    @BindView(R.id.live_logo)
    SimpleDraweeView mLiveLogo;
    @BindView(R.id.live_label)
    View mLiveLabel;
    @BindView(R.id.topic_count)
    TextView mTopicCount;
    @BindView(R.id.attention_count)
    TextView mAttentionCount;
    @BindView(R.id.attention_live)
    TextView mAttention;


    /**
     * 话题介绍
     */
    @BindView(R.id.view_topic_introduce)
    View mTopicIntroduce;


    @BindView(R.id.ranking_list)
    LinearLayout mRankingList;
    @BindView(R.id.browse_times)
    TextView mBrowseTimes;
    @BindView(R.id.sign_up_people_number)
    TextView mSignUpPeopleNumber;
    @BindView(R.id.ll_ranking_people_number)
    View mRanking;
    @BindView(R.id.ll_sign_up_people_number)
    View mSingUpPeople;
    @BindView(R.id.b_generalize_open)
    View mGeneralizeOpen;
    @BindView(R.id.generalize_setting)
    View mGeneralizeSetting;
    @BindView(R.id.c_generalize_open)
    View mCGeneralizeOpen;
    @BindView(R.id.generalize_topic)
    View mGeneralize;
    @BindView(R.id.b_generalize_no_open)
    View mBGeneralizeNoOpen;
    @BindView(R.id.line_topic_introduce)
    View mLineTopicIntroduce;


    /**
     * Renders the live-account profile rows into mLiveAbstractListView from mLiveAbstractList.
     */
    private LiveAbstractViewAdapter mLiveAbstractViewHelper;
    /**
     * Share sheet whose buttons (cancel, the share targets, create_invitation_card) are wired to
     * this activity's onClick.
     */
    private TopicIntroduceShareSelectPopupWindow mPopupWindow;
    /**
     * True while the topic abstract is expanded to 200 lines and the profile list is shown; each
     * load resets it to false.
     */
    private boolean mIsOpenTopicAbstract;
    private String mTopicId;
    private TopicIntroduceBean mTopicDetail;
    /**
     * True once the title bar has switched to its opaque white style, so setTitleBar swaps
     * resources only when the scroll crosses the threshold.
     */
    private boolean mIsTitleBarColor;
    /**
     * Share link for the current load: the server's share URL, plus "shareKey=" once a key is
     * known.
     */
    private String mShareUrl;
    /**
     * Key returned by getShareKey; it survives reloads and is appended to each fresh mShareUrl.
     */
    private String mShareKey;
    /**
     * Stays true until the first successful load, so only a failed first load shows the error
     * page.
     */
    private boolean mIsFirst = true;
    /**
     * Trimmed text of the password field, updated on each edit and sent to checkPassword.
     */
    private String mPassword;

    /**
     * Created on the first push tap and reused after that.
     */
    private TopicPushHelper mPushHelper;

    /**
     * One list instance, handed to the adapter and refilled in place by setSuccessUi before
     * notifyData.
     */
    private List<LiveAbstractInfo> mLiveAbstractList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_introduce_pager_mid;
    }

    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        // The topic id comes only from the extras; getExtras() returns null when no extras were
        // set, so the activity must be started with TOPIC_ID, as start() does.
        mTopicId = getIntent().getExtras().getString(TOPIC_ID);
        // Created before loadData because the type-specific layout methods called from
        // setSuccessUi configure this popup.
        mPopupWindow = new TopicIntroduceShareSelectPopupWindow(this, this);
        // The adapter must exist before the first success callback, since setSuccessUi calls its
        // notifyData.
        setLiveAbstract();
        addListener();
        loadData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the user comes back to this screen, so changes made on pages opened from
        // here, such as editing, payment or web pages, show up.
        loadData();
    }

    /**
     * 直播号资质相关
     */
    private void setLiveAbstract() {
        mLiveAbstractViewHelper = new LiveAbstractViewAdapter(TopicIntroducePagerActivity.this, mLiveAbstractList, mLiveAbstractListView);
    }

    @Override
    public void refresh() {

    }

    /**
     * 跳转页面
     *
     * @param context
     */
    public static void start(Context context, String content) {
        Intent intent = new Intent(context, TopicIntroducePagerActivity.class);
        intent.putExtra(TOPIC_ID, content);
        context.startActivity(intent);
    }

    @Override
    public void onShareKeySuccess(String shareKey) {
        // The dialog was opened by showSharePopupWindow before it requested the key.
        hideLoadingDialog();
        mShareKey = shareKey;
        // Without a share URL the popup is not shown at all; only the key is kept.
        if (!TextUtils.isEmpty(mShareUrl)) {
            if (!TextUtils.isEmpty(mShareKey) && !mShareUrl.contains("shareKey")) {
                // Rebuilt from the server's base share URL, so the key is appended once. The
                // contains() check keeps an already-keyed URL from getting a second shareKey; a
                // base URL with a query already gets "&shareKey=".
                String baseUrl = mTopicDetail.getLiveTopicView().getShareUrl();
                // Example: base "page?id=7" with key "k9" becomes "page?id=7&shareKey=k9"; a base
                // with no "?" gets "?shareKey=k9".
                mShareUrl = baseUrl + (baseUrl != null && baseUrl.contains("?") ? "&" : "?") + "shareKey=" + mShareKey;
            }
            // The popup appears only after the key arrives, so the share entries use the keyed
            // URL.
            mPopupWindow.show();
        }
    }

    @Override
    protected TopicIntroducePagerPresenter createPresenter() {
        return new TopicIntroducePagerPresenter();
    }


    /**
     * Registers this activity for every clickable view, some looked up by id because they have no
     * bound field; each id is handled by a case in onClick.
     */
    protected void addListener() {
        findViewById(R.id.btn_error).setOnClickListener(this);
        findViewById(R.id.btn_send_to_friends).setOnClickListener(this);
        findViewById(R.id.generalize_take_part_in).setOnClickListener(this);
        findViewById(R.id.btn_office_authentication).setOnClickListener(this);
        mBtnCharge.setOnClickListener(this);
        mLiveName.setOnClickListener(this);
        mLiveLogo.setOnClickListener(this);
        mGeneralizeSetting.setOnClickListener(this);
        mCGeneralizeOpen.setOnClickListener(this);
        mBGeneralizeNoOpen.setOnClickListener(this);
        mRanking.setOnClickListener(this);
        mSingUpPeople.setOnClickListener(this);
        mSwitchTopicAbstract.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mSetPrivilegeCode.setOnClickListener(this);
        mShareCourse.setOnClickListener(this);
        mPushCourse.setOnClickListener(this);
        mEditIntroduce.setOnClickListener(this);
        mIntoTopicStudio.setOnClickListener(this);
        mSignUpTopic.setOnClickListener(this);
        mPasswordIssue.setOnClickListener(this);
        mAttention.setOnClickListener(this);
        mEdPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text drives both the button style and the value checkPassword later
                // sends.
                mPassword = mEdPassword.getText().toString().trim();
                if (TextUtils.isEmpty(mPassword)) {
                    // An empty or blank password leaves the verify button unclickable with the
                    // default style; onClick checks the value again anyway.
                    mPasswordIssue.setClickable(false);
                    mPasswordIssue.setBackgroundResource(R.drawable.btn_blue_default_shape);
                } else {
                    mPasswordIssue.setClickable(true);
                    mPasswordIssue.setBackgroundResource(R.drawable.btn_blue_normal_shape);
                }
            }
        });
    }


    private void loadData() {
        // Each load shows a loading dialog that the success or failure callback hides.
        showLoadingDialog("正在加载数据");
        mPresenter.getTopicById(mTopicId);
    }

    @Override
    public void onPaySuccess() {
        // A finished payment reloads so the paid user gets the entered-state layout.
        loadData();
    }

    @Override
    public void onGetTopicByIdSuccess(TopicIntroduceBean topicIntroduceBean) {
        hideLoadingDialog();
        // Everything later reads this bean, so it must be stored before setSuccessUi runs.
        mTopicDetail = topicIntroduceBean;
        setSuccessUi();
    }

    @Override
    public void onGetTopicByIdFail(String msg) {
        hideLoadingDialog();
        ToastUtil.shortShow(msg);
        // After one success a failed refresh only shows the toast and keeps the old content on
        // screen.
        if (mIsFirst) {
            setErrorUi();
        }
    }

    private void setSuccessUi() {
        // The listener is set again on every load; it drives the title bar fade from the scroll
        // offset.
        mScrollView.setScrollListener(new ObservableScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                setTitleBar(y);
            }
        });
        mIsFirst = false;
        // Reset to the plain server URL on every load, then the already fetched shareKey, if
        // any, is appended again, as onShareKeySuccess appends it.
        mShareUrl = mTopicDetail.getLiveTopicView().getShareUrl();
        // Same rule as onShareKeySuccess: append the key only when both URL and key exist and the
        // URL has no "shareKey" yet.
        if (!TextUtils.isEmpty(mShareUrl) && !TextUtils.isEmpty(mShareKey) && !mShareUrl.contains("shareKey")) {
            mShareUrl = mShareUrl + (mShareUrl.contains("?") ? "&" : "?") + "shareKey=" + mShareKey;
        }
        mSuccessPager.setVisibility(View.VISIBLE);
        mErrorPager.setVisibility(View.GONE);
        String topicName = mTopicDetail.getLiveTopicView().getTopic();
        mTitle.setText(topicName);
        mTopicName.setText(topicName);
        String backgroundUrl = mTopicDetail.getLiveTopicView().getBackgroundUrl();
        if (TextUtils.isEmpty(backgroundUrl)) {
            Uri uri = Uri.parse("res:///" + R.mipmap.topic_list_default_icon);
            mBackground.setImageURI(uri);
        } else {
            mBackground.setImageURI(Utils.compressOSSImageUrl(backgroundUrl));
        }
        String isShareOpen = mTopicDetail.getLiveTopicView().getIsShareOpen();
        String status = mTopicDetail.getLiveTopicView().getStatus();
        // The share button is only made visible here; a later load with sharing closed does not
        // hide it.
        if ("Y".equals(isShareOpen)) {
            mShareCourse.setVisibility(View.VISIBLE);
        }
        String startTime = mTopicDetail.getLiveTopicView().getStartTime();
        try {
            // A numeric start time is formatted as "yyyy-MM-dd HH:mm"; any other text makes
            // parseLong throw and the raw string is shown.
            long longTime = Long.parseLong(startTime);
            mStartTime.setText(TimeUtil.longToString(longTime, "yyyy-MM-dd HH:mm"));
        } catch (Exception e) {
            mStartTime.setText(startTime);
        }

        long cdTime = TimeUtil.cdTime(startTime);
        // The countdown is hidden when TimeUtil.cdTime gives a negative value or the topic status
        // is "ended"; otherwise TimeUtil's day text is shown followed by "后".
        if (cdTime < 0 || "ended".equals(status)) {
            mCountDownTime.setVisibility(View.GONE);
        } else {
            mCountDownTime.setVisibility(View.VISIBLE);
            String dayTime = TimeUtil.getDayTime(cdTime);
            if (!TextUtils.isEmpty(dayTime)) {
                mCountDownTime.setText(dayTime + "后");
            }
        }


        mBrowseTimes.setText(mTopicDetail.getLiveTopicView().getBrowseNum() + "人次");           //浏览次数

        int authNum = mTopicDetail.getLiveTopicView().getAuthNum();
        mSignUpPeopleNumber.setText("(" + authNum + ")");                                        //报名人数

        List<TopicIntroduceBean.LiveTopicViewBean.AuthListBean> authList = mTopicDetail.getLiveTopicView().getAuthList();
        // An empty or null sign-up list shows the "no sign-up" text in place of avatars.
        if (authList == null || authList.size() == 0) {                                                              //报名列表
            mSignUpList.setVisibility(View.GONE);
            mNoSignUp.setVisibility(View.VISIBLE);
        } else {
            mNoSignUp.setVisibility(View.GONE);
            mSignUpList.setVisibility(View.VISIBLE);
            // Only the first four head images are passed, see createSignUpList.
            new AvatarAdapter(mSignUpList, this, createSignUpList(authList));
        }

        String remark = mTopicDetail.getLiveTopicView().getRemark();

        List<LiveAbstractInfo> profiles = mTopicDetail.getLiveTopicView().getProfiles();
        // The remark text and its heading are shown together or hidden together.
        if (!TextUtils.isEmpty(remark)) {
            mTitleLiveAbstract.setVisibility(View.VISIBLE);
            mTopicAbstract.setVisibility(View.VISIBLE);
            mTopicAbstract.setText(remark);
        } else {
            mTitleLiveAbstract.setVisibility(View.GONE);
            mTopicAbstract.setVisibility(View.GONE);
        }

        //简介
        if (getAbstractLines() > 3 || (profiles != null && profiles.size() > 0)) { //介绍小于3行和没数据不显示箭头 大于为数据大于0为显示
            mLiveAbstractListView.setVisibility(View.GONE);                                  //介绍列表
            mIsOpenTopicAbstract = false;
            mTopicAbstract.setMaxLines(3);
            mSwitchTopicAbstract.setImageResource(R.mipmap.icon_open_topic_abstract);
            mSwitchTopicAbstract.setVisibility(View.VISIBLE);
        } else {
            mSwitchTopicAbstract.setVisibility(View.GONE);
            mSwitchTopicAbstract.setVisibility(View.GONE);
        }
        //简介列表
        mLiveAbstractList.clear();
        if (profiles != null) {
            mLiveAbstractList.addAll(profiles);
        }
        mLiveAbstractViewHelper.notifyData();

        String speaker = mTopicDetail.getLiveTopicView().getSpeaker();
        if (!TextUtils.isEmpty(speaker)) {
            mSpeaker.setVisibility(View.VISIBLE);
            mSpeaker.setText("主讲人：" + speaker);                                                 //话题主播
        } else {
            mSpeaker.setVisibility(View.GONE);
        }
        String guestIntr = mTopicDetail.getLiveTopicView().getGuestIntr();
        if (!TextUtils.isEmpty(guestIntr)) {
            mSpeakerAbstract.setVisibility(View.VISIBLE);
            mSpeakerAbstract.setText(guestIntr);
        } else {
            mSpeakerAbstract.setVisibility(View.GONE);
        }

        // The whole introduction block and its divider are hidden when profiles is null, or when
        // speaker, guest intro and remark are all empty and profiles is empty.
        if (profiles == null) {
            mTopicIntroduce.setVisibility(View.GONE);
            mLineTopicIntroduce.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(speaker)
                    && TextUtils.isEmpty(guestIntr)
                    && TextUtils.isEmpty(remark)
                    && profiles.size() == 0) {
                mTopicIntroduce.setVisibility(View.GONE);
                mLineTopicIntroduce.setVisibility(View.GONE);
            } else {
                mTopicIntroduce.setVisibility(View.VISIBLE);
                mLineTopicIntroduce.setVisibility(View.VISIBLE);
            }
        }

        String liveLogo = mTopicDetail.getLiveTopicView().getEntityView().getLogo();
        // An empty logo falls back to a bundled resource URI.
        if (TextUtils.isEmpty(liveLogo)) {
            Uri uri = Uri.parse("res:///2130903219");
            mLiveLogo.setImageURI(uri);
        } else {
            mLiveLogo.setImageURI(Utils.compressOSSImageUrl(liveLogo));
        }
        mTopicCount.setText(String.valueOf(mTopicDetail.getLiveTopicView().getEntityView().getTopicCount()));
        mAttentionCount.setText(String.valueOf(mTopicDetail.getLiveTopicView().getEntityView().getFansNum()));
        String liveName = mTopicDetail.getLiveTopicView().getEntityView().getName();
        if (!TextUtils.isEmpty(liveName)) {
            mLiveName.setText(liveName);
        }
        String isFocus = mTopicDetail.getLiveTopicView().getEntityView().getIsFocus();
        // The follow button shows only when the user does not follow the live account yet ("Y"
        // means followed).
        if ("Y".equals(isFocus)) {
            mAttention.setVisibility(View.GONE);
        } else {
            mAttention.setVisibility(View.VISIBLE);
        }
        String isLiveV = mTopicDetail.getLiveTopicView().getEntityView().getIsLiveV();
        if ("Y".equals(isLiveV)) {
            mLiveLabel.setVisibility(View.VISIBLE);
        } else {
            mLiveLabel.setVisibility(View.GONE);
        }
        String topicType = mTopicDetail.getLiveTopicView().getType();             //话题类型
        // A type other than "public", "encrypt" or "charge" gets none of the entry controls.
        if ("public".equals(topicType)) {
            setPublicUi();
        } else if ("encrypt".equals(topicType)) {
            setEncryptUi();
        } else if ("charge".equals(topicType)) {
            setChargeUi();
        }
        String liveRole = mTopicDetail.getLiveTopicView().getRoleEntity().getEntityRole();             //登录角色
        // The creator and manager roles get the push-course button; every other role has it
        // hidden.
        if (!RoleUtils.LiveRoleCreater.equals(liveRole)
                && !RoleUtils.LiveRoleManager.equals(liveRole)) {
            setBUi();
        } else {
            setCUi();
        }
        String isAuthData = mTopicDetail.getLiveTopicView().getIsAuthOpen();
        // The sign-up count row is shown when sign-up data is open, or when RoleUtils allows this
        // role to invite guests.
        if ("Y".equals(isAuthData) || RoleUtils.canInviteGuest(liveRole)) {
            mSingUpPeople.setVisibility(View.VISIBLE);
        } else {
            mSingUpPeople.setVisibility(View.GONE);
        }
    }

    private void setBUi() {
        mPushCourse.setVisibility(View.GONE);
    }

    private void setCUi() {
        mPushCourse.setVisibility(View.VISIBLE);
    }

    /**
     * Estimates how many screen-wide lines the remark needs by dividing its measured text width by
     * the screen width minus the view's side margins.
     */
    private int getAbstractLines() {
        String remark = mTopicDetail.getLiveTopicView().getRemark();

        TextPaint mTextPaint = mTopicAbstract.getPaint();
        if (remark == null) {
            remark = "";
        }
        // 字段的宽度
        float measureWidth = (int) mTextPaint.measureText(remark);

        // Assumes the abstract view sits in a LinearLayout; the cast fails for any other parent.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTopicAbstract.getLayoutParams();

        WindowManager wm = this.getWindowManager();

        int width = wm.getDefaultDisplay().getWidth();

        float abstractWidth = (float) (width - params.leftMargin - params.rightMargin);
        // Example: a 1080 px screen with 30 px margins leaves 1020 px; a remark 2550 px wide gives
        // v = 2.5, so 2 lines.
        float v = measureWidth / abstractWidth;
        int lines;//0为可以正常显示,声明 抽象为0行
        // Anything above three widths is capped at 4, so callers only need to test for "more than
        // 3".
        if (v > 3.0) {
            lines = 4;
        } else {
            lines = (int) v;
        }
        return lines;

    }


    /**
     * Switches the title bar between its transparent-image style and a white opaque style when the
     * scroll offset passes the point where the background image ends under the title bar.
     */
    private void setTitleBar(int y) {
        int backgroundHeight = mBackground.getHeight();
        int titleBarHeight = mTitleBar.getHeight();
        // Example: a 600 px background and a 150 px title bar switch the style at a scroll of 450
        // px.
        int cdHeight = backgroundHeight - titleBarHeight;
        if (y >= cdHeight) {
            // The flag makes each branch run once per crossing instead of on every scroll event.
            if (!mIsTitleBarColor) {
                mIsTitleBarColor = true;
                mTitleBar.setBackgroundResource(R.color.white);
                mShareCourse.setImageResource(R.mipmap.icon_topic_share_gray);
                mBack.setImageResource(R.mipmap.icon_topic_back_black);
                mTitleBarLine.setVisibility(View.VISIBLE);
                // The push button is hidden on the white bar for every role and comes back only
                // for admin roles when the bar turns transparent again.
                mPushCourse.setVisibility(View.GONE);
                mTitle.setVisibility(View.VISIBLE);
            }
        } else {
            if (mIsTitleBarColor) {
                mIsTitleBarColor = false;
                mTitleBar.setBackgroundResource(R.mipmap.bg_topic_title_bar);
                mShareCourse.setImageResource(R.mipmap.icon_topic_share_white);
                mBack.setImageResource(R.mipmap.icon_topic_back);
                mTitleBarLine.setVisibility(View.GONE);
                // Same admin test as setSuccessUi, so the restored visibility matches
                // setBUi/setCUi.
                String liveRole = mTopicDetail.getLiveTopicView().getRoleEntity().getEntityRole();
                if (RoleUtils.LiveRoleCreater.equals(liveRole)
                        || RoleUtils.LiveRoleManager.equals(liveRole)) {
                    mPushCourse.setVisibility(View.VISIBLE);
                } else {
                    mPushCourse.setVisibility(View.GONE);
                }
                mTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The ranking row is tied to the same isShareOpen flag that controls the share button.
     */
    private boolean isShowRanking() {
        return "Y".equals(mTopicDetail.getLiveTopicView().getIsShareOpen());
    }

    /**
     * Shows the ranking row with up to four distinct sharer avatars, or its empty text when there
     * are none.
     */
    private void setRanking() {
        if (!isShowRanking()) {
            mRanking.setVisibility(View.GONE);
        } else {
            mRanking.setVisibility(View.VISIBLE);
            mRankingListLayout.setVisibility(View.VISIBLE);
            List<String> shareList = mTopicDetail.getLiveTopicView().getShareList();

            if (shareList == null || shareList.size() == 0) {                                                              //排行榜列表
                mRankingList.setVisibility(View.GONE);
                mNoRanking.setVisibility(View.VISIBLE);
            } else {
                mNoRanking.setVisibility(View.GONE);
                mRankingList.setVisibility(View.VISIBLE);
                new AvatarAdapter(mRankingList, this, createRankingList(shareList));
            }
        }
    }

    /**
     * Admin entry state: the enter-studio button plus the edit-introduction view.
     */
    private void setIntoUi() {
        setUserAuthUi();
        mEditIntroduceView.setVisibility(View.VISIBLE);
    }

    /**
     * Enter-studio state for users who already have access.
     */
    private void setUserAuthUi() {
        mViewPublic.setVisibility(View.VISIBLE);
        mIntoTopicStudio.setVisibility(View.VISIBLE);
    }

    /**
     * Admins always get the enter/edit view; other users see enter when already signed up ("Y"),
     * otherwise the sign-up button.
     */
    private void setPublicUi() {          //公开话题
        String liveRole = mTopicDetail.getLiveTopicView().getRoleEntity().getEntityRole();
        if (RoleUtils.LiveRoleCreater.equals(liveRole)
                || RoleUtils.LiveRoleManager.equals(liveRole)) {
            setIntoUi();
        } else {
            if ("Y".equals(mTopicDetail.getLiveTopicView().getUserAuth())) {
                setUserAuthUi();
                mSignUpTopic.setVisibility(View.GONE);
            } else {
                mViewPublic.setVisibility(View.VISIBLE);
                mSignUpTopic.setVisibility(View.VISIBLE);
            }
        }
        setRanking();
        mPopupWindow.setInvitationCardVisible(View.VISIBLE);
    }

    /**
     * Admins enter directly; other users see the password entry until userAuth is "Y", then the
     * enter button.
     */
    private void setEncryptUi() {          //加密话题
        String liveRole = mTopicDetail.getLiveTopicView().getRoleEntity().getEntityRole();
        if (RoleUtils.LiveRoleCreater.equals(liveRole)
                || RoleUtils.LiveRoleManager.equals(liveRole)) {
            setIntoUi();
        } else {
            if ("Y".equals(mTopicDetail.getLiveTopicView().getUserAuth())) {
                mIntoPassword.setVisibility(View.GONE);
                setUserAuthUi();
            } else {
                mIntoPassword.setVisibility(View.VISIBLE);
            }
        }
        setRanking();
        mPopupWindow.setInvitationCardVisible(View.VISIBLE);
    }

    /**
     * Builds the paid-topic layout: price, pay or enter button, coupon state, promotion section
     * and share-poster hint; the ranking row is always hidden here.
     */
    private void setChargeUi() {          //付费话题
        mRanking.setVisibility(View.GONE);
        String money = String.valueOf(mTopicDetail.getLiveTopicView().getMoney());
        double price = 0;
        // The price shows for a topic outside a channel, or for a channel topic that can be bought
        // singly.
        if (TextUtils.isEmpty(mTopicDetail.getLiveTopicView().getChannelId())) {
            mPriceLayout.setVisibility(View.VISIBLE);

        } else {
            if ("Y".equals(mTopicDetail.getLiveTopicView().getIsSingleBuy())) {
                mPriceLayout.setVisibility(View.VISIBLE);

            } else {
                mPriceLayout.setVisibility(View.GONE);
            }
        }
        if (TextUtils.isEmpty(money)) {
            mPrice.setText("¥0");
        } else {
            price = Double.valueOf(money);
            // The money value is divided by 100 for display: 990 shows as "¥9.9".
            mPrice.setText("¥" + (price / 100));
        }
        String liveRole = mTopicDetail.getLiveTopicView().getRoleEntity().getEntityRole();
        // Admins get the code-setting button labelled "设置优惠码" and enter directly, with no payment.
        if (RoleUtils.LiveRoleCreater.equals(liveRole)
                || RoleUtils.LiveRoleManager.equals(liveRole)) {
            mSetPrivilegeCode.setVisibility(View.VISIBLE);
            mSetPrivilegeCode.setText("设置优惠码");
            setIntoUi();

        } else {
            // A user who already has access sees neither the coupon button nor the pay view.
            if ("Y".equals(mTopicDetail.getLiveTopicView().getUserAuth())) {
                mSetPrivilegeCode.setVisibility(View.GONE);
                mViewCharge.setVisibility(View.GONE);
                setUserAuthUi();
            } else {
                mSetPrivilegeCode.setVisibility(View.VISIBLE);
                mSetPrivilegeCode.setText(ResourceHelper.getString(R.string.set_privilege_code));
                String isHaveCoupon = mTopicDetail.getIsHaveCoupon();
                double qlCouponMoney = mTopicDetail.getQlCouponMoney();
                // Remaining price after the coupon, in the same units as price.
                double cdMoney = price - qlCouponMoney;
                // Example: price 990 with coupon 990 leaves 0, so the pay view is hidden and the
                // user can enter for free; a 300 coupon leaves 690 and the button reads
                // "(已经优惠3.0元)付费入场".
                if ("Y".equals(isHaveCoupon) && cdMoney <= 0) {
                    mViewCharge.setVisibility(View.GONE);
                    setUserAuthUi();
                } else if ("Y".equals(isHaveCoupon)) {
                    mViewCharge.setVisibility(View.VISIBLE);
                    mBtnCharge.setText("(已经优惠" + (String.valueOf(qlCouponMoney / 100)) + "元)付费入场");
                } else {
                    mViewCharge.setVisibility(View.VISIBLE);
                    mBtnCharge.setText("付费入场");
                }
            }
        }
        String isOpen = mTopicDetail.getLiveTopicView().getIsAutoShareOpen();
        String channelId = mTopicDetail.getLiveTopicView().getChannelId();
        String isSingleBuy = mTopicDetail.getLiveTopicView().getIsSingleBuy();
        // A channel topic that cannot be bought singly never shows the promotion section; after
        // that, admins see the settings panel matching the auto-share flag and other users see the
        // join panel only when it is open.
        if (!TextUtils.isEmpty(channelId)
                && "N".equals(isSingleBuy)) {
            mGeneralize.setVisibility(View.GONE);
        } else if ("Y".equals(isOpen)
                && (RoleUtils.LiveRoleCreater.equals(liveRole)
                || RoleUtils.LiveRoleManager.equals(liveRole))) {
            mGeneralize.setVisibility(View.VISIBLE);
            mGeneralizeOpen.setVisibility(View.VISIBLE);
            mBGeneralizeNoOpen.setVisibility(View.GONE);
            mCGeneralizeOpen.setVisibility(View.GONE);
        } else if ("N".equals(isOpen)
                && (RoleUtils.LiveRoleCreater.equals(liveRole)
                || RoleUtils.LiveRoleManager.equals(liveRole))) {
            mGeneralize.setVisibility(View.VISIBLE);
            mGeneralizeOpen.setVisibility(View.GONE);
            mBGeneralizeNoOpen.setVisibility(View.VISIBLE);
            mCGeneralizeOpen.setVisibility(View.GONE);
        } else if ("Y".equals(isOpen)) {
            mGeneralize.setVisibility(View.VISIBLE);
            mGeneralizeOpen.setVisibility(View.GONE);
            mBGeneralizeNoOpen.setVisibility(View.GONE);
            mCGeneralizeOpen.setVisibility(View.VISIBLE);
        } else {
            mGeneralize.setVisibility(View.GONE);
        }

        // 生成海报显示
        if ("N".equals(isOpen)) {
            mPopupWindow.setInvitationCardVisible(View.GONE);
            mPopupWindow.hintVisible(View.GONE);
        } else {
            mPopupWindow.setInvitationCardVisible(View.VISIBLE);
            double sharePercent = mTopicDetail.getLiveTopicView().getSharePercent();
            // Cuts price times sharePercent into a whole part and a two-digit remainder: price 500
            // and sharePercent 3 give 1500, shown as "15.00"; 1507 would show "15.07".
            int intege = (int) (price * sharePercent) / 100;
            int score = (int) (price * sharePercent) % 100;
            StringBuffer mon = new StringBuffer();
            mon.append(intege);
            mon.append(".");
            // Pads a single-digit remainder so 5 reads ".05", not ".5".
            if (score < 10) {
                mon.append("0");
            }
            mon.append(score);
            mPopupWindow.hintVisible(View.VISIBLE);
            mPopupWindow.setHint("本话题开启推广收益功能，每成功邀请一位好友听课将获得" + mon.toString() + "元收益");
        }
    }

    /**
     * Shown only for a failed first load; its retry button calls loadData.
     */
    private void setErrorUi() {
        mSuccessPager.setVisibility(View.GONE);
        mErrorPager.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_error:
                // Retry from the error page.
                loadData();
                break;
            case R.id.switch_topic_abstract:
                // Toggles between 3 lines with the profile list hidden and 200 lines with the list
                // shown.
                if (mIsOpenTopicAbstract) {
                    mIsOpenTopicAbstract = false;
                    mSwitchTopicAbstract.setImageResource(R.mipmap.icon_open_topic_abstract);
                    mTopicAbstract.setMaxLines(3);
                    mLiveAbstractListView.setVisibility(View.GONE);

                } else {
                    mIsOpenTopicAbstract = true;
                    mSwitchTopicAbstract.setImageResource(R.mipmap.icon_close_topic_abstract);
                    mTopicAbstract.setMaxLines(200);
                    mLiveAbstractListView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_share_topic:
                showSharePopupWindow();
                break;
            case R.id.push_course:
                pushCourse();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.cancel:
                mPopupWindow.dismiss();
                break;
            case R.id.share_wei_xin_circle:
                shareActionForMedia(ShareMedia.WEIXIN_CIRCLE);
                mPopupWindow.dismiss();
                break;
            case R.id.share_wei_xin:
                shareActionForMedia(ShareMedia.WEIXIN);
                mPopupWindow.dismiss();
                break;

            case R.id.share_weibo:
                shareActionForMedia(ShareMedia.WEIBO);
                mPopupWindow.dismiss();
                break;
            case R.id.btn_set_privilege_code:
                // Admins go to the coupon code list, other users to the channel coupon page; both
                // use the h5 base URL with an encoded redirect path.
                String liveRole = mTopicDetail.getLiveTopicView().getRoleEntity().getEntityRole();
                String url;
                String h5Url = InitParamManager.getInstance().getInitParams().getH5_url();
                if (RoleUtils.LiveRoleCreater.equals(liveRole)
                        || RoleUtils.LiveRoleManager.equals(liveRole)) {
                    // Example: topic id 42 makes the path "/live/coupon/codeList.htm?topicId=42",
                    // which is then UTF-8 encoded as the redirectUrl value.
                    String codeListUrl = "/live/coupon/codeList.htm?topicId=${topicId}".replace("${topicId}", mTopicId);
                    url = h5Url + "appRedirect.htm?redirectUrl=" + StringUtils.utf8Encode(codeListUrl);
                } else {
                    String channelUrl = "/live/coupon/channel.htm?topicId=${topicId}".replace("${topicId}", mTopicId);
                    url = h5Url + "appRedirect.htm?redirectUrl=" + StringUtils.utf8Encode(channelUrl);
                }
                WebViewSimpleBrowser.startWebView(this, url);

                break;

            // The join-promotion buttons open the same share flow as the share icon, fetching a
            // key first if needed.
            case R.id.c_generalize_open:
            case R.id.generalize_take_part_in:
                showSharePopupWindow();

                break;
            // Both auto-share setup buttons open the topic's promotion settings page.
            case R.id.b_generalize_no_open:
            case R.id.generalize_setting:
                String h5Url1 = InitParamManager.getInstance().getInitParams().getH5_url();
                String topicUrl = "/topic/share/autoShare.htm?businessId=${topicId}&type=topic".replace("${topicId}", mTopicId);
                WebViewSimpleBrowser.startWebView(this, h5Url1 + "appRedirect.htm?redirectUrl=" + StringUtils.utf8Encode(topicUrl));
                break;


            case R.id.ll_sign_up_people_number:
                String liveRole1 = mTopicDetail.getLiveTopicView().getRoleEntity().getEntityRole();
                // The row is visible for some non-admin roles too, but only admins open the payer
                // list; others get no action.
                if (!RoleUtils.LiveRoleCreater.equals(liveRole1)
                        && !RoleUtils.LiveRoleManager.equals(liveRole1)) {
                    break;
                }
                String h5Url4 = InitParamManager.getInstance().getInitParams().getH5_url();
                String redirectSignUp = "/live/payPeople/${topicId}.htm".replace("${topicId}", mTopicId);
                WebViewSimpleBrowser.startWebView(this, h5Url4 + "appRedirect.htm?redirectUrl=" + StringUtils.utf8Encode(redirectSignUp));
                break;
            case R.id.attention_live:
                showLoadingDialog("");
                // Follows the live account; onAttentionSuccess hides the button.
                mPresenter.tryAttentionLive(mTopicDetail.getLiveTopicView().getLiveId(), "Y");
                break;
            case R.id.ll_ranking_people_number:
                String h5Url2 = InitParamManager.getInstance().getInitParams().getH5_url();

                String redirectSharedPeople = "/topic/share/shareuser/${topicId}.htm".replace("${topicId}", mTopicId);
                String url1 = h5Url2 + "appRedirect.htm?redirectUrl=" + StringUtils.utf8Encode(redirectSharedPeople);
                WebViewSimpleBrowser.startWebView(this, url1);
                break;
            case R.id.btn_charge:
                // The order manager's callbacks hide this dialog on success or failure.
                showLoadingDialog("");
                OrderManager orderManager = new OrderManager();
                orderManager.setPayCallBack(new OrderManager.PayCallBack() {
                    @Override
                    public void getOrderSuccess() {
                        hideLoadingDialog();
                    }

                    @Override
                    public void getOrderFail() {
                        hideLoadingDialog();
                    }
                });
                String money = String.valueOf(mTopicDetail.getLiveTopicView().getMoney());

                // The order amount is the price minus any coupon money, truncated to int: 990
                // minus 300 submits 690.
                if (!TextUtils.isEmpty(money)) {
                    double qlCouponMoney = mTopicDetail.getQlCouponMoney();
                    double price = Double.valueOf(money);
                    orderManager.courseFeeOrder(mTopicId, (int) (price - qlCouponMoney));
                }
                break;
            case R.id.btn_office_authentication:
                TopicIntroduceBean.LiveTopicViewBean.EntityViewBean entity = mTopicDetail.getLiveTopicView().getEntityView();
                // Shows the live account's verification info from its entity view.
                new MarkIconDialog(this, entity.getIntroduce(), entity.getLiveVTime(), 1).show();
                break;
            case R.id.live_logo:
            case R.id.live_name:
                LiveHomeActivity.start(this, mTopicDetail.getLiveTopicView().getLiveId());
                break;
            case R.id.create_invitation_card:
                shareCard();
                mPopupWindow.dismiss();
                break;
            case R.id.edit_introduce_pager:
                // Hands the whole bean to the editor; onRestart reloads when the user comes back.
                Intent it = new Intent(TopicIntroducePagerActivity.this, EditTopicIntroduceActivity.class);
                it.putExtra("topic_detail", mTopicDetail);
                startActivity(it);
                break;
            case R.id.btn_into_topic_studio:
                intoTopicStudio();
                break;
            case R.id.btn_public_sign_up:
                showLoadingDialog("");
                // onJoinSuccess enters the studio after sign-up.
                mPresenter.topicJoin(mTopicId);
                break;
            case R.id.btn_password_issue:
                // Rechecks here because the button style alone does not stop every tap.
                if (TextUtils.isEmpty(mPassword)) {
                    ToastUtil.shortShow("请输入密码");
                    break;
                }
                showLoadingDialog("验证密码中...");
                // onCheckPasswordSuccess enters the studio when the password is accepted.
                mPresenter.checkPassword(mTopicId, mPassword);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the share sheet at once when no key is needed; otherwise requests one, and
     * onShareKeySuccess opens the sheet.
     */
    private void showSharePopupWindow() {
        if (isNeedGetShareKey()) {              //获取shareKey
            showLoadingDialog("");
            mPresenter.getShareKey(mTopicId);
        } else {
            mPopupWindow.show();
        }
    }


    /**
     * Opens the share card page only when a shareKey exists; without one the tap does nothing.
     */
    private void shareCard() {
        String h5Url1 = InitParamManager.getInstance().getInitParams().getH5_url();
        if (TextUtils.isEmpty(mShareKey)) {
            return;
        }
        // Unlike the other redirect paths this one has no leading slash and is keyed by shareKey,
        // not topic id.
        String shareType = "topic/share/shareCardTemplate.htm?shareType=topic&type=0&shareKey=${shareKey}".replace("${shareKey}", mShareKey);

        WebViewSimpleBrowser.startWebView(this, h5Url1 + "appRedirect.htm?redirectUrl=" + StringUtils.utf8Encode(shareType));

    }

    /**
     * A key is needed when none is cached and the topic is not paid, or is paid with auto-share
     * "Y"; a paid topic with auto-share off shares its plain URL.
     */
    private boolean isNeedGetShareKey() {
        String type = mTopicDetail.getLiveTopicView().getType();
        String isAutoShareOpen = mTopicDetail.getLiveTopicView().getIsAutoShareOpen();
        return TextUtils.isEmpty(mShareKey) &&
                ((!"charge".equals(type)) || (("charge".equals(type)) && "Y".equals(isAutoShareOpen)));
    }

    @Override
    public void onJoinSuccess() {
        hideLoadingDialog();
        intoTopicStudio();
    }

    @Override
    public void onCheckPasswordSuccess() {
        hideLoadingDialog();
        intoTopicStudio();
    }

    private void intoTopicStudio() {
        // Both join and password success end here, opening the topic studio for this id.
        NewTopicDetailActivity.startThisActivity(mContext, mTopicId);
    }

    /**
     * Builds the share card for one target: status text, fixed icon, the current mShareUrl and the
     * topic title.
     */
    private void shareActionForMedia(ShareMedia media) {
        StringBuffer text = new StringBuffer();
        String status = mTopicDetail.getLiveTopicView().getStatus();

        // Known statuses add a prefix to the description; any other status leaves only "点击链接即可参加".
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
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_share_live);
        String title;
        // A keyed URL marks the share as a recommendation by adding "[我推荐]" to the title.
        if (mShareUrl.contains("shareKey")) {
            title = "[我推荐]" + mTopicDetail.getLiveTopicView().getTopic();
        } else {
            title = mTopicDetail.getLiveTopicView().getTopic();
        }
        ShareInfo info = new ShareInfo();
        info.setShareMedia(media);
        info.setImage(bitmap);
        info.setShareUrl(mShareUrl);
        info.setTitle(title);
        info.setDescription(text.toString());

        // 设置分享所需参数
        String startTimeStamp = mTopicDetail.getLiveTopicView().getStartTime();
        if (!TextUtils.isEmpty(startTimeStamp)) {
            // The start time is passed on as a number only when present.
            info.setStartTime(Long.valueOf(startTimeStamp));
        }
        new ShareHelper(this).shareWebPager(info);
    }

    /**
     * Takes the head image URLs of the first four sign-ups in list order; repeated URLs are kept.
     */
    private List<String> createSignUpList(List<TopicIntroduceBean.LiveTopicViewBean.AuthListBean> authList) {
        List<String> avatarList = new ArrayList<>();
        for (int i = 0; i < authList.size(); i++) {
            TopicIntroduceBean.LiveTopicViewBean.AuthListBean authListBean = authList.get(i);
            if (avatarList.size() >= 4) {
                break;
            }
            avatarList.add(authListBean.getHeadImgUrl());
        }
        return avatarList;
    }

    /**
     * Takes up to four distinct URLs in order, skipping repeats: [a, a, b, c, d, e] gives [a, b,
     * c, d].
     */
    private List<String> createRankingList(List<String> ranking) {
        List<String> avatarList = new ArrayList<>();
        int i = 0;
        while (i < ranking.size() && avatarList.size() < 4) {
            String url = ranking.get(i);
            if (!avatarList.contains(url))
                avatarList.add(url);
            i++;
        }
        return avatarList;
    }

    /**
     * Passes the locally tracked remaining push count to the helper.
     */
    private void pushCourse() {
        if (mPushHelper == null) {
            mPushHelper = new TopicPushHelper(this);
            mPushHelper.setOnPushListener(new TopicPushHelper.OnPushListener() {
                @Override
                public void onPushSuccess() {
                    // Lowers the count in the cached bean so the next push uses the new value
                    // without a reload; a reload replaces it with the server's count.
                    mTopicDetail.setLeftPushNum(mTopicDetail.getLeftPushNum() - 1);
                }
            });
        }
        mPushHelper.pushCourse(mTopicId, mTopicDetail.getLeftPushNum());
    }

    @Override
    public void showError(String msg) {
        // Shared error path for presenter calls that do not have their own failure callback; it
        // closes any open loading dialog.
        hideLoadingDialog();
        ToastUtil.shortShow(msg);
    }

    @Override
    public void onAttentionSuccess() {
        hideLoadingDialog();
        ToastUtil.shortShow("关注成功");
        // Hides the button right away, without waiting for the next load.
        mAttention.setVisibility(View.GONE);
    }
}
