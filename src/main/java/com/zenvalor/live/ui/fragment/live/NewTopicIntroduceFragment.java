/*
 * Shows a topic's introduction page: a scrolling list fed by an adapter, a title bar that restyles
 * on scroll, and a bottom bar whose buttons depend on how the topic is sold or opened. Arguments
 * from newInstance are read in onActivityCreatedAfter and handed to the presenter. loadData then
 * either replays a detail cached in Realm for this topic and user, or asks the presenter to fetch
 * it. The presenter answers through the TopicPayView callbacks: onInitSuccess caches the detail,
 * loads coupons and channel info and shows the page, and the onShow*Bottom methods choose the
 * bottom bar. Purchases go through popup windows and OrderManager, and coupon changes arrive from
 * ChangeCouponObserver only while the fragment is resumed.
 */
package com.zenvalor.live.ui.fragment.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.aop.aspect.TestAspect;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.BaseListFragment;
import com.zenvalor.live.component.buy.ChangeCouponObserver;
import com.zenvalor.live.config.UrlBuilder;
import com.zenvalor.live.manager.OrderManager;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.share.ShareTopicHelper;
import com.zenvalor.live.model.CouponsModel;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.model.live.LiveFeedTypeModel;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean_db;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.presenter.NewTopicIntroducePresenter;
import com.zenvalor.live.presenter.view.TopicPayView;
import com.zenvalor.live.ui.activity.ConsultActivity;
import com.zenvalor.live.ui.activity.channel.NewChannelHomeActivity;
import com.zenvalor.live.ui.activity.live.LiveHomeActivity;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.ui.activity.topic.introduce.EditTopicIntroduceActivity;
import com.zenvalor.live.ui.activity.topic.introduce.NewIntroduceActivity;
import com.zenvalor.live.ui.activity.topic.introduce.helper.PushHelper;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.ui.adapter.topic.NewTopicIntroduceAdapter;
import com.zenvalor.live.ui.listener.INewTopicIntroduceClickListener;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.ChannelDetailBuyPopupWindow;
import com.zenvalor.live.widget.DetailBuyPopupWindow;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class NewTopicIntroduceFragment extends BaseListFragment<TopicPayView, NewTopicIntroducePresenter>
        implements View.OnClickListener, ChangeCouponObserver.OnChangeListener, TopicPayView{

    /**
     * Public argument keys; the three private keys below are written only by the eight-argument
     * newInstance.
     */
    public static final String TOPIC_ID = "topic_id";
    public static final String KEY_L_SHARE_KEY = "lShareKey";
    public static final String KEY_SHARE_KEY = "shareKey";
    private static final String KEY_COUPON_ID = "coupon_id";
    private static final String KEY_CH = "ch";
    private static final String KEY_SOURCE = "source_key";
    private static final String KEY_PAY_TYPE = "pay_type";
    private static final String KEY_COUPON_TYPE = "coupon_type";

    @BindView(R.id.btn_back)
    public ImageView mBackButton;
    @BindView(R.id.recycler_view)
    public SuperRecyclerView mRecyclerView;
    @BindView(R.id.title_bar)
    public View mTitleBar;
    @BindView(R.id.title_bar_line)
    public View mTitleBarLine;
    @BindView(R.id.btn_share_topic)
    public ImageView mShareButton;
    @BindView(R.id.push_course)
    public TextView mPushButton;
    @BindView(R.id.success_view)
    public View mSuccessView;
    @BindView(R.id.error_view)
    public View mErrorView;
    @BindView(R.id.btn_charge)
    public TextView mChargeBuyTopic;
    @BindView(R.id.btn_buy_channel)
    public TextView mChargeBuyChannel;
    @BindView(R.id.btn_send_to_friends)
    public View mChargeSendFriends;
    @BindView(R.id.channelFavorable)
    public TextView channelFavorable;
    @BindView(R.id.topicFavorable)
    public TextView topicFavorable;
    @BindView(R.id.view_charge)
    public View mChargeView;
    @BindView(R.id.view_charge_buy)
    public View view_charge;
    @BindView(R.id.view_channel_buy)
    public View view_channel;

    @BindView(R.id.topic_title)
    public TextView mTitle;
    @BindView(R.id.edit_introduce_pager)
    public TextView mPublicSetting;
    @BindView(R.id.btn_into_topic_studio)
    public TextView mPublicInto;
    @BindView(R.id.btn_public_sign_up)
    public TextView mPublicSignUp;
    @BindView(R.id.view_public)
    public View mPublicView;
    @BindView(R.id.ed_into_password)
    public EditText mPasswordEdit;
    @BindView(R.id.btn_password_issue)
    public TextView mPasswordIssueBtn;
    @BindView(R.id.view_password)
    public View mPasswordView;
    @BindView(R.id.topic_abstract)
    public TextView mTopicAbstract;
    @BindView(R.id.tvConsult)
    public TextView tvConsult;


    /**
     * Copied from the arguments in onActivityCreatedAfter and left null when the key is absent;
     * they are passed on to orders and to the channel buy window.
     */
    private  String mCh;
    private String mSourceKey;
    private String mShareKey;
    private String mPayType;

    private String mCouponType;
    private String mTopicId;
    private String mLShareKey;
    private String mCouponId;
    private NewTopicIntroduceAdapter mAdapter;
    /**
     * True while the bar shows its scrolled white style, so setTitleBar restyles only when the
     * direction of the change flips.
     */
    private boolean mIsTitleBarColor = false;
    private ShareTopicHelper mShareTopicHelper;
    private PushHelper mPushHelper;
    private DetailBuyPopupWindow mDetailBuyPopupWindow;
    private ChannelDetailBuyPopupWindow mChannelBuyWindow;
    /**
     * Created lazily by onTopicBuy and reused for later orders; the same field is handed to the
     * presenter's coupon loaders.
     */
    OrderManager orderManager;
    /**
     * Allocated in initEvent and refilled by getCouponListSuccess, so it holds only the latest
     * topic coupon result.
     */
    List<CouponsModel> mCouponsModelList;
    /**
     * Refilled by getCouponListByChannelSuccess and handed to the channel buy window each time
     * that window is shown.
     */
    private List<CouponsModel> mChannelCouponList = new ArrayList<>();

    /**
     * Same as the three-argument form with both share keys null, so neither key lands in the
     * bundle.
     */
    public static NewTopicIntroduceFragment newInstance(String topicId) {
        return newInstance(topicId, null, null);
    }

    /**
     * Share keys are put only when non-null, which lets the containsKey checks in
     * onActivityCreatedAfter leave the matching fields null.
     */
    public static NewTopicIntroduceFragment newInstance(String topicId, String lShareKey, String shareKey) {
        Bundle bundle = new Bundle();
        NewTopicIntroduceFragment fragment = new NewTopicIntroduceFragment();
        bundle.putString(TOPIC_ID, topicId);
        if(lShareKey != null){
            bundle.putString(KEY_L_SHARE_KEY,lShareKey);
        }
        if(shareKey != null){
            bundle.putString(KEY_SHARE_KEY,shareKey);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The two share keys are stored only when non-empty; coupon id, channel, source, pay type and
     * coupon type are always put, even when null.
     */
    public static NewTopicIntroduceFragment newInstance(String topicId, String shareKey, String lShareKey, String couponId, String channelId, String paytType
            ,String sourceKey, String couponType) {
        Bundle bundle = new Bundle();
        NewTopicIntroduceFragment fragment = new NewTopicIntroduceFragment();
        bundle.putString(TOPIC_ID, topicId);
        if (!TextUtils.isEmpty(shareKey)){
            bundle.putString(KEY_L_SHARE_KEY,shareKey);
        }
        if (!TextUtils.isEmpty(lShareKey)){
            bundle.putString(KEY_SHARE_KEY,lShareKey);
        }
        bundle.putString(KEY_COUPON_ID,couponId);
        bundle.putString(KEY_CH,channelId);
        bundle.putString(KEY_SOURCE, sourceKey);
        bundle.putString(KEY_PAY_TYPE,paytType);
        bundle.putString(KEY_COUPON_TYPE, couponType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_topic_introduce;
    }

    @Override
    public void onActivityCreatedAfter(Bundle savedInstanceState, View rootView) {
        // The adapter is given the presenter's own info lists, so it shows whatever the presenter
        // loads into them once notifyDataSetChanged is called; getAdapter returns this instance to
        // the base list.
        mAdapter = new NewTopicIntroduceAdapter(getContext(), mPresenter.getInfoList(), mPresenter.getDisplayInfos(), createListener());
        mTopicId = getArguments().getString(TOPIC_ID);
        if(getArguments().containsKey(KEY_L_SHARE_KEY)){
            mLShareKey = getArguments().getString(KEY_L_SHARE_KEY);

        }

        if(getArguments().containsKey(KEY_SHARE_KEY)){
            mShareKey = getArguments().getString(KEY_SHARE_KEY);
        }
        if (getArguments().containsKey(KEY_COUPON_ID)){
            mCouponId = getArguments().getString(KEY_COUPON_ID);

        }
        if (getArguments().containsKey(KEY_CH)){
            mCh = getArguments().getString(KEY_CH);
        }
        if (getArguments().containsKey(KEY_SOURCE)){
            mSourceKey = getArguments().getString(KEY_SOURCE);
            }
        if (getArguments().containsKey(KEY_PAY_TYPE)){
            mPayType = getArguments().getString(KEY_PAY_TYPE);
        }
        if (getArguments().containsKey(KEY_COUPON_TYPE)){
            mCouponType = getArguments().getString(KEY_COUPON_TYPE);
        }
        // The presenter needs these ids before any load starts, because loadData below may reach
        // the network right away.
        mPresenter.setCouponId(mCouponId);
        mPresenter.setCouponType(mCouponType);
        mPresenter.setTopicId(mTopicId);
        mPresenter.setLiveId(mLShareKey);
        mPresenter.setEntityId(mShareKey);
        // The page has no paging, which matches the empty onMoreAsked.
        mRecyclerView.setHasMore(false);
        rootView.findViewById(R.id.btn_error).setOnClickListener(this);

        // Listeners are wired before loadData, so the views already respond when the first data
        // arrives.
        initEvent();

        loadData();

        // Records a page view tagged with this topic id.
        LogManager.getInstance().setPage("NewTopicIntroduceFragment")
                .setRegion("trace")
                .setBusinessId(mTopicId)
                .setBusinessType("Topic")
                .build(1, getActivity());
    }

    /**
     * Rebuilds the presenter or adapter if either is missing, forces a fresh detail load and calls
     * stop(false) on the adapter, the opposite of the stop(true) in onPause.
     */
    public void restart(){
        if (mPresenter == null){
            mPresenter = createPresenter();
        }
        mPresenter.loadTopicDetail(true);
        if (mAdapter == null){
            mAdapter = new NewTopicIntroduceAdapter(getContext(), mPresenter.getInfoList(), mPresenter.getDisplayInfos(), createListener());
        }
        mAdapter.stop(false);
    }

    private void initEvent() {
        // Created here, so getCouponListSuccess must not run before initEvent.
        mCouponsModelList = new ArrayList<>();
        mBackButton.setOnClickListener(this);
        mShareButton.setOnClickListener(this);
        mPushButton.setOnClickListener(this);
        mPublicSetting.setOnClickListener(this);
        mPublicInto.setOnClickListener(this);
        mPublicSignUp.setOnClickListener(this);
        mPasswordIssueBtn.setOnClickListener(this);
        view_channel.setOnClickListener(this);
        view_charge.setOnClickListener(this);
        tvConsult.setOnClickListener(this);
        // Typing in the password box goes straight to the presenter's watcher.
        mPasswordEdit.addTextChangedListener(mPresenter.getTextWatcher());
        mRecyclerView.setScrollChangePositionCallback(new SuperRecyclerView.ScrollChangePositionCallback() {
            @Override
            public void onScroll(int dx, int dy) {
                // Only the dx value reported by the scroll callback decides the title bar style.
                setTitleBar(dx);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
    }

    private void loadData() {
        // The cache row must match both the topic id and the current user id, so a row saved while
        // another user was signed in is ignored.
        TopicDetailInitBean_db topicDetailInitBean_db = MyApplication.getRealm().where(TopicDetailInitBean_db.class)
                .equalTo("topicId", mTopicId)
                .equalTo("userId", AccountManager.getUserId(mActivity))
                .findFirst();
        // A hit needs non-empty stored JSON; otherwise the detail is fetched. The error retry
        // button calls this too, so a retry tries the cache first.
        if (topicDetailInitBean_db != null && !TextUtils.isEmpty(topicDetailInitBean_db.getJson())) {
            mPresenter.setTopicDetail(topicDetailInitBean_db.getUiBean());
            mPresenter.cacheTopicDetail();
        } else {
            mPresenter.loadTopicDetail(true);
        }
    }

    //监听滑动，变换titlte
    private void setTitleBar(int dx) {
        // Any positive dx switches to the white bar with dark icons and the topic title; zero or
        // negative restores the default through initTopBar. Example: dx 5 then dx 12 restyles
        // once; a later dx 0 restores once.
        if (dx > 0) {
            if (!mIsTitleBarColor) {
                mIsTitleBarColor = true;
                mTitleBar.setBackgroundResource(R.color.white);
                mShareButton.setImageResource(R.mipmap.icon_channel_home_share_black);
                mBackButton.setImageResource(R.mipmap.icon_topic_back_black);
                mTitleBarLine.setVisibility(View.VISIBLE);
                mPushButton.setVisibility(View.GONE);
                mTitle.setVisibility(View.VISIBLE);
                // Reads the loaded topic detail, so the scroll style expects the detail to be
                // present.
                mTitle.setText(mPresenter.getTopicDetail().getLiveTopicView().getTopic());
                mTitleBarLine.setVisibility(View.VISIBLE);
            }
        } else {
            if (mIsTitleBarColor) {
                mIsTitleBarColor = false;
                initTopBar();
            }
        }
    }

    //改变topBar
    private void initTopBar() {
        // Restores the default bar. The push button comes back only for the creator or manager
        // role, the same rule showData applies.
        mTitleBar.setBackgroundResource(R.mipmap.bg_channel_home_title);
        mShareButton.setImageResource(R.mipmap.iv_share_white);
        mBackButton.setImageResource(R.mipmap.icon_channel_home_back);
        mTitleBarLine.setVisibility(View.GONE);
        //判断是否为创建者或管理员
        String entityRole = mPresenter.getTopicDetail().getLiveTopicView().getRoleEntity().getEntityRole();
        if (RoleUtils.LiveRoleCreater.equals(entityRole) || RoleUtils.LiveRoleManager.equals(entityRole)) {
            mPushButton.setVisibility(View.VISIBLE);
        } else {

            mPushButton.setVisibility(View.GONE);
        }
        mTitle.setVisibility(View.GONE);
        mTitleBarLine.setVisibility(View.GONE);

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
    protected NewTopicIntroducePresenter createPresenter() {
        // Built from the host activity held in mActivity.
        return new NewTopicIntroducePresenter(mActivity);
    }

    @Override
    public void showError(String msg) {
        hideLoadingDialog();
        ToastUtil.shortShow(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so coupon changes reach change only while the
        // fragment is resumed.
        ChangeCouponObserver.getInstance().addListener(this);

    }

    @Override
    public void onRefresh() {
        // Pull to refresh always goes to the network; the Realm cache is not used.
        mPresenter.loadTopicDetail(true);

    }

    @Override
    public void onMoreAsked(int position, int start, int count) {

    }

    @Override
    public void onInitSuccess() {
        {
            // Writes the fetched detail to Realm inside a transaction. The row is found by topic
            // id only, and a row keyed by the topic id is created if missing. If anything throws,
            // the transaction is cancelled and the rest of this method still runs without caching.
            Realm realm = MyApplication.getRealm();
            try {
                realm.beginTransaction();
                TopicDetailInitBean_db topicDetailInitBean_db = realm.where(TopicDetailInitBean_db.class).equalTo("topicId", mTopicId)
                        .findFirst();
                if (topicDetailInitBean_db == null) {
                    topicDetailInitBean_db = realm.createObject(TopicDetailInitBean_db.class, mTopicId);
                }
                topicDetailInitBean_db.setJson(GsonUtil.getInstance().toJson(mPresenter.getTopicDetail()));
                // Storing the user id is what lets loadData match this row only for the same user.
                topicDetailInitBean_db.setUserId(AccountManager.getUserId(mActivity));
                realm.commitTransaction();
            } catch (Exception e) {
                realm.cancelTransaction();
            }
        }

        //初始化数据时，获取可用优惠券列表
        if(!mPresenter.isLiveAdmin()){
            mPresenter.loadCoupons(orderManager,mTopicId);
        }
        mPresenter.loadChannelInfo();

        // Switches from loading or error to the content and redraws the list from the presenter's
        // data.
        mRecyclerView.hideProgress();
        mSuccessView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
        showData();
    }

    /**
     * Shows share for everyone and push only for the creator or manager role.
     */
    private void showData() {
        mShareButton.setVisibility(View.VISIBLE);


        //判断是否为创建者或管理员
        String entityRole = mPresenter.getTopicDetail().getLiveTopicView().getRoleEntity().getEntityRole();
        if (RoleUtils.LiveRoleCreater.equals(entityRole) || RoleUtils.LiveRoleManager.equals(entityRole)) {
            mPushButton.setVisibility(View.VISIBLE);
        } else {
            mPushButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onGetTopicByIdFail(String msg) {
        hideLoadingDialog();
        mRecyclerView.hideProgress();
        //之前获取成功过，但是本次获取失败，弹出error框不处理。第一次进入（onCreate）获取失败，弹出错误框并点击btn_retry加载时获取失败弹出error框不处理
        if (mPresenter.getTopicDetail() == null || mPresenter.getTopicMore() == null) {
            mSuccessView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
        }
        ToastUtil.shortShow(msg);
    }

    /**
     * Edit button and enter button for the page owner. This is the only bottom mode here that
     * hides the consult entry.
     */
    @Override
    public void onShowBBottom() {
        tvConsult.setVisibility(View.GONE);
        mPublicView.setVisibility(View.VISIBLE);
        mPasswordView.setVisibility(View.GONE);
        mChargeView.setVisibility(View.GONE);

        mPublicSetting.setVisibility(View.VISIBLE);
        mPublicInto.setVisibility(View.VISIBLE);
        mPublicSignUp.setVisibility(View.GONE);
        setTextViewStyle(mPublicSetting, R.color.white, R.color.color_f73657);
        setTextViewStyle(mPublicInto, R.color.color_f73657, R.color.white);
    }

    //底部按钮只显示进入直播间
    @Override
    public void onShowVipBottom() {
        mPublicView.setVisibility(View.VISIBLE);
        mPasswordView.setVisibility(View.GONE);
        mChargeView.setVisibility(View.GONE);

        mPublicSetting.setVisibility(View.GONE);
        mPublicInto.setVisibility(View.VISIBLE);
        mPublicSignUp.setVisibility(View.GONE);
        setTextViewStyle(mPublicInto, R.color.color_f73657, R.color.white);
    }

    @Override
    public void onShowChannelBottom(double money, String label,String topicLabel) {
        mPublicView.setVisibility(View.GONE);
        mPasswordView.setVisibility(View.GONE);
        mChargeView.setVisibility(View.VISIBLE);
        view_channel.setVisibility(View.VISIBLE);
        String isSinglePurchase = mPresenter.getTopicDetail().getLiveTopicView().getIsSingleBuy();
        String coumpCoupon = mPresenter.getChannelCouponPrice();
        if (!TextUtils.isEmpty(coumpCoupon)){
            channelFavorable.setVisibility(View.VISIBLE);
            channelFavorable.setText(coumpCoupon);
        }else{
            channelFavorable.setVisibility(View.GONE);
        }
        if ("Y".endsWith(isSinglePurchase)){
            view_charge.setVisibility(View.VISIBLE);
            mChargeBuyTopic.setText(label);
            if (!TextUtils.isEmpty(topicLabel)){
                topicFavorable.setVisibility(View.VISIBLE);
                topicFavorable.setText(topicLabel);
            }else{
                topicFavorable.setVisibility(View.GONE);
            }
            setTextViewStyle(view_channel, mChargeBuyChannel, channelFavorable, R.color.white, R.color.color_f73657);
            setTextViewStyle(view_charge,mChargeBuyTopic,topicFavorable, R.color.color_f73657, R.color.white);
        }else{
            view_charge.setVisibility(View.GONE);
            setTextViewStyle(view_channel, mChargeBuyChannel, channelFavorable, R.color.color_f73657, R.color.white);
        }

    }

    //公开课: visibility公开课可见、立即报名按钮可见、进入话题按钮不可见、密码相关view不可见
    @Override
    public void onShowPublicBottom() {
        mPublicView.setVisibility(View.VISIBLE);
        mPasswordView.setVisibility(View.GONE);
        mChargeView.setVisibility(View.GONE);

        mPublicSetting.setVisibility(View.GONE);
        mPublicInto.setVisibility(View.GONE);
        mPublicSignUp.setVisibility(View.VISIBLE);
        setTextViewStyle(mPublicSignUp, R.color.color_f73657, R.color.white);
    }

    //密码课：只有密码课可见
    @Override
    public void onShowPasswordBottom() {
        // The password area replaces both the public and the charge areas.
        mPublicView.setVisibility(View.GONE);
        mPasswordView.setVisibility(View.VISIBLE);
        mChargeView.setVisibility(View.GONE);
    }

    //收费课：显示money,公开课和密码布局不可见
    @Override
    public void onShowChargeBottom(String money,String topicLabel) {
        mPublicView.setVisibility(View.GONE);
        mPasswordView.setVisibility(View.GONE);
        mChargeView.setVisibility(View.VISIBLE);
        view_channel.setVisibility(View.GONE);
        view_charge.setVisibility(View.VISIBLE);
        mChargeBuyTopic.setText(money);

        if (!TextUtils.isEmpty(topicLabel)){
            topicFavorable.setVisibility(View.VISIBLE);
            topicFavorable.setText(topicLabel);
        }else{
            topicFavorable.setVisibility(View.GONE);
        }
        setTextViewStyle(view_charge,mChargeBuyTopic,topicFavorable, R.color.color_f73657, R.color.white);
    }

    @Override
    public void onShowCouponBottom(double count, String money, String topicLabel) {

    }

    /**
     * Background first, then the text color resolved from a color resource id.
     */
    private void setTextViewStyle(TextView textView, int drawableResId, int textColorResId) {
        textView.setBackgroundResource(drawableResId);
        textView.setTextColor(ResourceHelper.getColor(textColorResId));
    }

    /**
     * The background goes on the container view and the same text color goes on both the price
     * text and the discount text, so they always match.
     */
    private void setTextViewStyle(View mActivity, TextView channelView,TextView channelFavorable,int drawableResId, int textColorResId) {
        mActivity.setBackgroundResource(drawableResId);
        channelView.setTextColor(ResourceHelper.getColor(textColorResId));
        channelFavorable.setTextColor(ResourceHelper.getColor(textColorResId));
    }

    @Override
    public void onSetPasswordIssueView(boolean clickable, int drawableResId) {
        mPasswordIssueBtn.setClickable(clickable);
        mPasswordIssueBtn.setBackgroundResource(drawableResId);
    }

    @Override
    public void onSignUpSuccess() {
        //TODO弹出报名成功的对话框
        hideLoadingDialog();
        // A successful sign-up takes the user straight into the topic, the same path as the enter
        // button.
        intoTopicStudio();
    }

    @Override
    public void onGetChannelInfoSuccess() {
        hideLoadingDialog();
        // Channel coupons are considered only after channel info has arrived, because the check
        // needs the channel's charge configs.
        judgeToGetCouponList();
    }

    private void judgeToGetCouponList() {
        // Nothing is loaded when channel info is missing or the viewer is a live admin.
        if (mPresenter.getChannelHome() == null || mPresenter.getChannelHome().getChannel() == null){
            return;
        }

        if (mPresenter.isLiveAdmin()) {
            return;
        }

        NewChannelHomeModel.ChannelBean model = mPresenter.getChannelHome().getChannel();
        // Coupons are loaded only when the first charge config has a positive price. Example: an
        // empty config list or a first price of 0.0 loads nothing, while 9.9 loads the channel
        // coupons.
        if (model.getChargeConfigs().size() > 0 && model.getChargeConfigs().get(0).getPrice() > 0.0) {
            mPresenter.loadChannelCoupons(orderManager);
        }
    }

    @Override
    public void onPaySuccess() {
        // Drops the channel popup after a payment, then reloads the detail so the bottom bar
        // reflects what was bought.
        if (mChannelBuyWindow != null) {
            mChannelBuyWindow.destroy();
        }
        mPresenter.loadTopicDetail(true);

    }

    @QLBehaviorTrac("consult")
    private void jumpConsult(){
        TopicDetailInitBean bean = mPresenter.getTopicDetail();
        if(bean != null){
            TopicModel model = bean.getLiveTopicView();
            if(model != null){
                String entityName = (model.getEntityView()!=null && !TextUtils.isEmpty(model.getEntityView().getName()))?
                        model.getEntityView().getName():"";
                ConsultActivity.startThisActivity(getActivity(),model.getId(),model.getTopic(),entityName,model.getBackgroundUrl(),"topic");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Single click handler for every view wired in initEvent plus the error retry button.
        switch (v.getId()) {
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.btn_error:
                loadData();
                break;
            case R.id.btn_into_topic_studio:
                intoTopicStudio();
                break;
            case R.id.tvConsult:
                jumpConsult();
                break;
            case R.id.view_charge_buy:
                pay();
                break;
            case R.id.edit_introduce_pager:
                Intent intent = new Intent(getContext(), EditTopicIntroduceActivity.class);
                // The edit screen receives the whole loaded detail object as an extra.
                intent.putExtra("topic_detail", mPresenter.getTopicDetail());
                startActivity(intent);
                break;
            case R.id.btn_public_sign_up:
                showLoadingDialog("");
                mPresenter.signUp();
                break;
            case R.id.btn_password_issue:
                showLoadingDialog("验证密码中...");
                mPresenter.checkPassword();
                break;
            case R.id.btn_share_topic:
                showSharePopupWindow();
                break;
            case R.id.push_course:
                pushCourse();
                break;
            case R.id.view_channel_buy:
                // Visitors are sent to login; signed-in users get the dialog only once channel
                // info has loaded.
                if(AccountManager.getInstance().isVisitor()){
                    Utils.gotoLogin(mActivity);
                }else {
                    if (mPresenter.getChannelHome() != null) {
                        showBuyChannelDialog();
                    }
                }
                break;
        }
    }

    @QLBehaviorTrac("pay")
    private void pay() {
        if(AccountManager.getInstance().isVisitor()){
            Utils.gotoLogin(mActivity);
        }else {
            String money = mPresenter.getTopicDetail().getLiveTopicView().getMoney();
            //需要选择优惠券
            if (((NewTopicIntroducePresenter) mPresenter).getCouponList2().size() <= 1){
                onTopicBuy(Double.parseDouble(money));
            }else{
                if (!TextUtils.isEmpty(money)){
                    newTopicBuyWindow(Double.valueOf(money));
                    mDetailBuyPopupWindow.showPopupWindow();
                }
            }
        }
    }

    @QLBehaviorTrac("share")
    private void showSharePopupWindow() {
        if (mShareTopicHelper == null) {
            mShareTopicHelper = new ShareTopicHelper(getActivity());
        }
        mShareTopicHelper.setShareTopicInfo(mPresenter.buildShareInfo());
        mShareTopicHelper.showSharePopupWindow();
    }

    private void intoTopicStudio() {
        // Where the user lands depends on the topic's style value, passed along with the topic id.
        String style = mPresenter.getTopicDetail().getLiveTopicView().getStyle();

        QLUtil.jump(getContext(), style,mTopicId);

    }

    private void showBuyChannelDialog() {
        // The popup anchors on mSuccessView, so it is shown only while that view is attached to a
        // window. The window is built once, and its coupon model and list are refreshed before
        // every show.
        if(mSuccessView.getWindowToken()!=null) {
            newBuyWindow();
            mChannelBuyWindow.setCouponModel(mPresenter.getChannelCoupon());
            mChannelBuyWindow.setCouponList(mChannelCouponList);
            mChannelBuyWindow.showOnBottom(mSuccessView);
            mChannelBuyWindow.initData();
        }
    }

    //推送课程
    private void pushCourse() {
        // The helper is created on first use; each tap gives it a new feed item built from the
        // topic title, id and background.
        if (mPushHelper == null) {
            mPushHelper = new PushHelper(getContext());
        }
        TopicDetailInitBean bean = mPresenter.getTopicDetail();
        LiveFeedTypeModel feedModel = new LiveFeedTypeModel(bean.getLiveTopicView().getTopic(), mTopicId,
                bean.getLiveTopicView().getBackgroundUrl(), "topic");
        mPushHelper.setData(feedModel);
    }

    @Override
    public int onGetTopicAbstractLines() {
        // Estimates how many lines the abstract needs: the measured text width in pixels (kept in
        // height) divided by the screen width minus the view's side margins. Anything above 3
        // returns 4. Example: 2500 / 1000 gives 2.5, which returns 2; 3800 / 1000 gives 3.8, which
        // returns 4.
        String topicAbstract = mPresenter.getTopicDetail().getLiveTopicView().getRemark();
        if (topicAbstract == null) {
            topicAbstract = "";
        }
        int height = (int) mTopicAbstract.getPaint().measureText(topicAbstract);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTopicAbstract.getLayoutParams();
        float lines = (float) height / (MyApplication.getInstance().getScreenWidth() - layoutParams.leftMargin - layoutParams.rightMargin);
        return lines > 3 ? 4: (int) lines;
    }

    @Override
    public void onCancelAttentionLiveSuccess() {
        hideLoadingDialog();
        ToastUtil.shortShow("取消关注成功");
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttentionLiveSuccess() {
        hideLoadingDialog();
        ToastUtil.shortShow("关注成功");
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetTopicRulesSuccess(String id,String type) {
        hideLoadingDialog();
        if(TextUtils.isEmpty(id)){
            ToastUtil.shortShow("id为空，请联系客服");
            return;
        }else if("introduce".equals(type)){
            startActivity(NewIntroduceActivity.newIntent(getContext(),id));
        }else if("topic".equals(type)){
            NewTopicDetailActivity.startThisActivity(getContext(),id);
        }

    }

    @Override
    public void getCouponListSuccess(List<CouponsModel> data) {
        // Replaces the stored coupon list. When it is non-empty and the topic has a price, the
        // topic popup is made ready with the presenter's selected coupon and the new list.
        mCouponsModelList.clear();
        mCouponsModelList.addAll(data);
        if (mCouponsModelList.size() > 0){

            String topicMoney = mPresenter.getTopicDetail().getLiveTopicView().getMoney();
            if (!TextUtils.isEmpty(topicMoney)){
                newTopicBuyWindow(Double.valueOf(topicMoney));
                mDetailBuyPopupWindow.setCouponsModel(mPresenter.getTopicCoupon());
                mDetailBuyPopupWindow.setCouponList(mCouponsModelList);
            }
        }

    }

    @Override
    public void getCouponListByChannelSuccess(List<CouponsModel> data) {
        mChannelCouponList.clear();
        mChannelCouponList.addAll(data);
    }

    /**
     * Built once from the presenter's channel, which showBuyChannelDialog ensures is already
     * loaded. Later calls keep the existing window and its settings.
     */
    private void newBuyWindow(){
        if (mChannelBuyWindow == null){
            mChannelBuyWindow = new ChannelDetailBuyPopupWindow(getContext(), mPresenter.getChannelHome().getChannel());
            mChannelBuyWindow.setCh(mCh);
            mChannelBuyWindow.setKey(mSourceKey,mShareKey);
            mChannelBuyWindow.setPayType(mPayType);
            return ;
        }
    }

    /**
     * Created once. Its price and the buy listener capture the money from that first call, so
     * later calls with another amount change neither.
     */
    private void newTopicBuyWindow(final double money){
        if (mDetailBuyPopupWindow == null){
            mDetailBuyPopupWindow  = new DetailBuyPopupWindow(getContext(), money, 11);
            mDetailBuyPopupWindow.setBuyClickListener(new DetailBuyPopupWindow.BuyClickListener() {
                @Override
                public void onBuy() {
                    onTopicBuy(money);
                }
            });
        }
    }

    private void onTopicBuy(double money){
    // The pay callback is replaced on every purchase. Success writes the purchase log, and both
    // outcomes close the loading dialog and the topic popup.
    if (orderManager == null) {
        orderManager = new OrderManager();
    }
    orderManager.setPayCallBack(new OrderManager.PayCallBack() {
        @Override
        public void getOrderSuccess() {
            writeLog();//写日志
            hideLoadingDialog();
            if (mDetailBuyPopupWindow != null){
                mDetailBuyPopupWindow.dismiss();
            }
        }

        @Override
        public void getOrderFail() {
            hideLoadingDialog();
            if (mDetailBuyPopupWindow != null){
                mDetailBuyPopupWindow.dismiss();
            }
        }
    });
    if(!TextUtils.isEmpty(money+"")) {
        showLoadingDialog();
        // With a selected coupon, the charged amount is (int)(money - coupon money), floored at 0.
        // Example: 9.9 with a 5 coupon gives 4; with a 20 coupon it gives -10, sent as 0. Without
        // a coupon, money is truncated, so 9.9 is sent as 9.
        if (mPresenter.getTopicCoupon()!=null) {
            int free = (int) (money - mPresenter.getTopicCoupon().getMoney());
            orderManager.courseFeeOrder(mTopicId, free < 0 ? 0:free, mShareKey,mPresenter.getTopicCoupon().getId()
                    ,mPresenter.getTopicCoupon().getType(),mCh,mPayType,mSourceKey);
        }else{
            orderManager.courseFeeOrder(mTopicId, (int) money, mShareKey,"","",mCh,mPayType,mSourceKey);
        }
    }
}

    @Override
    public void onPause() {
        // Stops the adapter's ongoing work and redraws the list, then unregisters the coupon
        // listener that onResume added.
        super.onPause();
        mAdapter.stop(true);
        mAdapter.notifyDataSetChanged();
        ChangeCouponObserver.getInstance().removeListener(this);
    }

    @Override
    public void onDestroy() {
        // Releases the share helper and the channel popup; the popup field is cleared so a later
        // newBuyWindow call would build a new one.
        if (mShareTopicHelper != null) {
            mShareTopicHelper.destroy();
        }
        if (mChannelBuyWindow != null) {
            mChannelBuyWindow.destroy();
            mChannelBuyWindow = null;
        }
        super.onDestroy();
    }

    /**
     * Callbacks for the adapter's items. Entries that check the role use the same
     * creator-or-manager rule as the top bar, and visitor-only actions send visitors to login.
     */
    private INewTopicIntroduceClickListener createListener() {
        return new INewTopicIntroduceClickListener() {

            @Override
            public void onSpread(boolean isSpread) {
                mAdapter.setSpread(isSpread);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSetPrivilegeCode() {
                // Admins get the topic's coupon code list page; everyone else gets the channel
                // coupon page.
                String entityRole = mPresenter.getTopicDetail().getLiveTopicView().getRoleEntity().getEntityRole();
                String url;
                if (RoleUtils.LiveRoleCreater.equals(entityRole) || RoleUtils.LiveRoleManager.equals(entityRole)) {
                    url = UrlBuilder.getTopicCouponCodeListUrl(mTopicId);

                } else {
                    url = UrlBuilder.getTopicCouponChannelUrl(mTopicId);
                }
                WebViewBrowser.startWebView(getContext(), url);
            }

            @Override
            public void onSignUpClick() {
                // Only the creator or a manager opens the join list; for other roles the tap does
                // nothing.
                String entityRole = mPresenter.getTopicDetail().getLiveTopicView().getRoleEntity().getEntityRole();
                if (RoleUtils.LiveRoleCreater.equals(entityRole) || RoleUtils.LiveRoleManager.equals(entityRole)) {
                    WebViewBrowser.startWebView(getContext(), UrlBuilder.getTopicJoinListUrl(mTopicId));
                }
            }

            @Override
            public void onStartChannelHome() {
                Intent intent = NewChannelHomeActivity.newIntent(getContext(), mPresenter.getTopicDetail().getLiveTopicView().getChannelId());
                startActivity(intent);
            }

            @Override
            public void onStartLiveHome() {
                LiveHomeActivity.start(getContext(),mPresenter.getTopicDetail().getLiveTopicView().getLiveId());
            }

            @Override
            public void onCancelAttentionLive() {
                if(AccountManager.getInstance().isVisitor()){
                    Utils.gotoLogin(mActivity);
                }else {
                    showLoadingDialog("");
                    mPresenter.cancelAttention();
                }
            }

            @Override
            public void receiveTicket(String CouponId) {}

            @Override
            public void onAttentionLive() {
                if(AccountManager.getInstance().isVisitor()){
                    Utils.gotoLogin(mActivity);
                }else {
                    showLoadingDialog("");
                    mPresenter.attentionLive();
                }
            }

            @Override
            public void onGeneralizeSetting() {
                WebViewBrowser.startWebView(getContext(), UrlBuilder.getTopicAutoShareUrl(mTopicId));
            }

            @Override
            public void onShowSharePopupWindow() {
                showSharePopupWindow();
            }

            @Override
            public void onTopicItemClick(String topicId) {
                // The loading dialog stays open until onGetTopicRulesSuccess or an error callback
                // closes it.
                showLoadingDialog("");

                mPresenter.loadTopicRules(topicId);
            }

            @Override
            public void onRankListener() {
                if(AccountManager.getInstance().isVisitor()){
                    Utils.gotoLogin(mActivity);
                }else{
                    WebViewBrowser.startWebView(getContext(), UrlBuilder.getTopicShareUserUrl(mTopicId));

                }
            }

            @Override
            public void onIntoStudio() {}
        };
    }

    @Override
    public void change(CouponsModel model ,boolean ischannel) {
        if (!ischannel){
            //用户选择了新的话题优惠券，刷新话题价格显示
            mPresenter.setTopicCoupon(model);
            mChargeBuyTopic.setText(mPresenter.getJoinLabel());
            topicFavorable.setText(mPresenter.getTopicCouponPrice());

        }else{
            mPresenter.setChannelCoupon(model);
            onShowChannelBottom(model.getMoney(),mPresenter.getJoinLabel(),mPresenter.getTopicCouponPrice());
        }
    }

    private void writeLog(){
        // Picks a page label from TestAspect's shared static state. When the history is empty, the
        // label depends on the current tag: id "0" or empty gives the recommendation label, and
        // any other id gives a label built from the tag name. Known history values map to fixed
        // labels, and anything else gets the ranking label.
        String other = "";
        if (TextUtils.isEmpty(TestAspect.mHistory)){
            if (TestAspect.mCurrentTagId.equals("0") || TextUtils.isEmpty(TestAspect.mCurrentTagId)){
                other = "示例课堂推荐";
            }else{
                other = "示例课堂" + TestAspect.mCurrentTagName;
            }

        }else if (TestAspect.mHistory.equals("free-recommend")){
            other = "限时免费";
        }else if (TestAspect.mHistory.equals("charge-recommend")){
            other = "精品内容";
        }else if (TestAspect.mHistory.equals("low-price-recommend")){
            other = "低价专区";
        }else{
            other = "排行榜";
        }

        // The label is used only when TestAspect.mOther is true; otherwise the page field is
        // empty.
        LogManager.getInstance().setRegion("topic_list")
                .setName(mPresenter.getTopicDetail().getLiveTopicView().getTopic())
                .setBusinessId(mTopicId)
                .setBusinessType("topic")
                .setAction("success")
                .setCategory("wechatPay")
                .setPage(TestAspect.mOther ?other:"")
                .build(1,getContext());


    }
}
