/*
 * Shows a paid or free topic's introduction to a listener: a list whose rows come from the
 * presenter, a top bar whose title follows the scroll, and a bottom bar that switches between
 * enter, unlock, single-topic buy and series-course buy layouts. onActivityCreatedAfter copies the
 * bundle arguments into fields and the presenter, shows a bundled or Realm-cached detail at once,
 * and then always requests a fresh one. The presenter answers through the TopicPayView callbacks:
 * onInitSuccess loads coupons or series info and writes the detail JSON back to Realm, and the
 * onShow*Bottom methods redraw the bottom bar. Purchases go from pay through the buy popup to
 * onTopicBuy and OrderManager.courseFeeOrder. Coupon changes arrive through ChangeCouponObserver
 * only between onResume and onPause.
 */
package com.zenvalor.live.ui.fragment.live;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import rx.Subscription;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.aop.aspect.TestAspect;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.BaseListFragment;
import com.zenvalor.live.base.NewBasePresenter;
import com.zenvalor.live.component.buy.ChangeCouponObserver;
import com.zenvalor.live.config.UrlBuilder;
import com.zenvalor.live.manager.OrderManager;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.share.ShareTopicHelper;
import com.zenvalor.live.model.CouponsModel;
import com.zenvalor.live.model.MenuModel;
import com.zenvalor.live.model.StateModel;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.model.topicintroduce.TopicMoreBean;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean_db;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.model.vip.VipMemberBean;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.apiserviceimpl.TopicDetailApisImpl;
import com.zenvalor.live.presenter.NewTopicIntroducePresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.presenter.view.TopicPayView;
import com.zenvalor.live.ui.activity.ConsultActivity;
import com.zenvalor.live.ui.activity.channel.NewChannelHomeActivity;
import com.zenvalor.live.ui.activity.live.LiveHomeActivity;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.ui.activity.topic.introduce.NewIntroduceActivity;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.ui.adapter.BottomMenuAdapter;
import com.zenvalor.live.ui.adapter.topic.ConsumerTopicIntroduceAdapter;
import com.zenvalor.live.ui.listener.INewTopicIntroduceClickListener;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.BottomMenuDialog;
import com.zenvalor.live.widget.ChannelDetailBuyPopupWindow;
import com.zenvalor.live.widget.DetailBuyPopupWindow;
import com.zenvalor.live.widget.TopBarView;
import com.zenvalor.live.widget.UnlockDialog;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import io.realm.Realm;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view, the click handler for the top bar and the bottom buttons, and a
 * coupon-change listener, so every presenter result comes back through the overridden callbacks
 * below.
 */
public class ConsumerTopicIntroduceFragment extends BaseListFragment<TopicPayView, NewTopicIntroducePresenter> implements View.OnClickListener, ChangeCouponObserver.OnChangeListener, TopicPayView {

    /**
     * Public bundle keys that every newInstance overload may write; onActivityCreatedAfter reads
     * each one only if containsKey is true, so a missing key leaves its field null.
     */
    public static final String TOPIC_ID = "topic_id";
    public static final String KEY_L_SHARE_KEY = "lShareKey";
    public static final String KEY_SHARE_KEY = "shareKey";

    /**
     * Private keys written only by the long newInstance overload, which stores them even when
     * their value is null.
     */
    private static final String KEY_COUPON_ID = "coupon_id";
    private static final String KEY_CH = "ch";
    private static final String KEY_SOURCE = "source_key";
    private static final String KEY_PAY_TYPE = "pay_type";
    private static final String KEY_COUPON_TYPE = "coupon_type";

    /**
     * Topic coupons from the last getCouponListSuccess; a new empty list is made in initEvent, so
     * it must run before any coupon result arrives.
     */
    List<CouponsModel> mCouponsModelList;
    /**
     * Stays null until onTopicBuy first creates it, so loadCoupons and loadChannelCoupons may be
     * handed null before the first purchase attempt.
     */
    OrderManager orderManager;
    @BindView(R.id.toolbar)
    TopBarView mTopBarView;
    @BindView(R.id.error_view)
    public View mErrorView;
    @BindView(R.id.success_view)
    public View mSuccessView;
    @BindView(R.id.recycler_view)
    public SuperRecyclerView mRecyclerView;
    private ConsumerTopicIntroduceAdapter mAdapter;
    private ShareTopicHelper mShareTopicHelper;
    private Realm realm;
    private String mTopicId;
    /**
     * True while the top bar shows the topic's own title instead of the default one; setTitleBar
     * flips it so the bar is rewritten once per change of scroll direction, not on every scroll
     * event.
     */
    private boolean mIsTitleBarColor = false;
    private ChannelDetailBuyPopupWindow mChannelBuyWindow;//专栏购买弹出层
    private String mLShareKey;
    private String mShareKey;
    private String mCouponId;
    private String mCh;
    private String mSourceKey;
    private String mPayType;
    private String mCouponType;
    /**
     * Built on the first unlock click and reused for later clicks, keeping its listener.
     */
    private UnlockDialog unlockDialog;
    /**
     * Built by the first newTopicBuyWindow call and then kept, so its price and member settings
     * come from that first call.
     */
    private DetailBuyPopupWindow mDetailBuyPopupWindow;
    @BindView(R.id.tv_coupon)
    public TextView tv_coupon;
    @BindView(R.id.tv_mark)
    public TextView tv_mark;
    @BindView(R.id.layout_topic_buy)
    public LinearLayout layout_topic_buy;
    @BindView(R.id.btn_into_topic_studio)
    public TextView btn_into_topic_studio;
    @BindView(R.id.layout_channel_buy)
    public LinearLayout layout_channel_buy;
    @BindView(R.id.btn_into_topic_unlock)
    public FrameLayout btn_into_topic_unlock;
    @BindView(R.id.tv_price)
    public TextView tv_price;

    /**
     * Series-course coupons from getCouponListByChannelSuccess; showBuyChannelDialog passes this
     * same list to the series buy window each time it opens.
     */
    private List<CouponsModel> mChannelCouponList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_consumer_topic_introduce;
    }

    /**
     * Short form with no share keys; both keys are absent from the bundle, so mLShareKey and
     * mShareKey stay null.
     */
    public static ConsumerTopicIntroduceFragment newInstance(String topicId) {
        return newInstance(topicId, null, null);
    }

    /**
     * A null key is left out of the bundle rather than stored as null, so the containsKey checks
     * in onActivityCreatedAfter leave the matching field unset.
     */
    public static ConsumerTopicIntroduceFragment newInstance(String topicId, String shareKey, String lShareKey) {
        ConsumerTopicIntroduceFragment consumerTopicIntroduceFragment = new ConsumerTopicIntroduceFragment();
        Bundle args = new Bundle();
        args.putString(TOPIC_ID, topicId);
        if (lShareKey != null)
            args.putString(KEY_L_SHARE_KEY, lShareKey);
        if (shareKey != null)
            args.putString(KEY_SHARE_KEY, shareKey);
        consumerTopicIntroduceFragment.setArguments(args);
        return consumerTopicIntroduceFragment;
    }

    /**
     * Share keys are stored only when non-empty, while coupon, channel, source, pay type and
     * coupon type are stored as given, even null. Because a "bean" entry is always written here,
     * onActivityCreatedAfter takes the passed detail and skips the Realm cache.
     */
    public static ConsumerTopicIntroduceFragment newInstance(TopicDetailInitBean bean, String topicId, String lShareKey, String shareKey, String couponId, String ch, String payType, String sourceKey, String couponType) {
        ConsumerTopicIntroduceFragment consumerTopicIntroduceFragment = new ConsumerTopicIntroduceFragment();
        Bundle args = new Bundle();
        args.putString(TOPIC_ID, topicId);
        if (!TextUtils.isEmpty(lShareKey)) {
            args.putString(KEY_L_SHARE_KEY, lShareKey);
        }
        if (!TextUtils.isEmpty(shareKey)) {
            args.putString(KEY_SHARE_KEY, shareKey);
        }
        args.putString(KEY_COUPON_ID, couponId);
        args.putString(KEY_CH, ch);
        args.putString(KEY_SOURCE, sourceKey);
        args.putString(KEY_PAY_TYPE, payType);
        args.putString(KEY_COUPON_TYPE, couponType);
        args.putSerializable("bean", bean);
        consumerTopicIntroduceFragment.setArguments(args);
        return consumerTopicIntroduceFragment;
    }

    /**
     * 设置导航条
     */
    private void initTopBarView() {
        // Clears the normal title and puts the default text in the centred slot; setTitleBar
        // writes back these same two values when the list scrolls back up.
        mTopBarView.getTvTitle().setGravity(Gravity.CENTER_VERTICAL);
        mTopBarView.setTitle("");
        mTopBarView.setTitleCenter("话题详情");
        mTopBarView.isNeedShare(true);
        mTopBarView.setOnShareClickListener(this);

        mTopBarView.setGlobalPlayResource(R.drawable.anim_black_playing);
    }


    @Override
    public void onActivityCreatedAfter(Bundle savedInstanceState, View contentView) {
        // The adapter is built over the presenter's own info lists, so whatever the presenter puts
        // in them appears after the next notifyDataSetChanged.
        mAdapter = new ConsumerTopicIntroduceAdapter(getContext(), mPresenter.getInfoList(), mPresenter.getDisplayInfos(), createListener());
        mTopicId = getArguments().getString(TOPIC_ID);
        realm = MyApplication.getRealm();
        if (getArguments().containsKey(KEY_L_SHARE_KEY))
            mLShareKey = getArguments().getString(KEY_L_SHARE_KEY);
        if (getArguments().containsKey(KEY_SHARE_KEY))
            mShareKey = getArguments().getString(KEY_SHARE_KEY);
        if (getArguments().containsKey(KEY_COUPON_ID))
            mCouponId = getArguments().getString(KEY_COUPON_ID);
        if (getArguments().containsKey(KEY_CH))
            mCh = getArguments().getString(KEY_CH);
        if (getArguments().containsKey(KEY_SOURCE))
            mSourceKey = getArguments().getString(KEY_SOURCE);
        if (getArguments().containsKey(KEY_PAY_TYPE))
            mPayType = getArguments().getString(KEY_PAY_TYPE);
        if (getArguments().containsKey(KEY_COUPON_TYPE))
            mCouponType = getArguments().getString(KEY_COUPON_TYPE);
        // A passed bean wins. Otherwise the Realm cache is searched by both topic id and the
        // current user id, so a row saved while another account was logged in is not used.
        if (getArguments().containsKey("bean")) {
            TopicDetailInitBean bean = (TopicDetailInitBean) getArguments().getSerializable("bean");
            mPresenter.setTopicDetail(bean);
        } else {
            TopicDetailInitBean_db db = realm.where(TopicDetailInitBean_db.class)
                    .equalTo("topicId", mTopicId)
                    .equalTo("userId", AccountManager.getUserId(mActivity))
                    .findFirst();
            if (db != null && !TextUtils.isEmpty(db.getJson())) {
                TopicDetailInitBean topicDetailInitBean;
                topicDetailInitBean = db.getUiBean();
                String role = topicDetailInitBean.getLiveTopicView().getRoleEntity().getEntityRole();
                // A cached detail is shown only when the user's role is neither creator nor
                // manager of the live room; for those two roles the page waits for the network
                // result.
                if (!RoleUtils.LiveRoleCreater.equals(role) && !RoleUtils.LiveRoleManager.equals(role)) {
                    mPresenter.setTopicDetail(topicDetailInitBean);
                }
            }
        }
        // These values reach the presenter before loadData starts the detail request.
        mPresenter.setCouponId(mCouponId);
        mPresenter.setCouponType(mCouponType);
        mPresenter.setTopicId(mTopicId);
        mPresenter.setLiveId(mLShareKey);
        mPresenter.setEntityId(mShareKey);
        // No paging: the list never asks for more, and onMoreAsked below does nothing.
        mRecyclerView.setHasMore(false);
        contentView.findViewById(R.id.btn_error).setOnClickListener(this);
        contentView.findViewById(R.id.iv_more).setOnClickListener(this);

        initEvent();
        loadData();
        LogManager.getInstance()
                .setPage("NewTopicIntroduceFragment")
                .setRegion("trace")
                .setBusinessId(mTopicId)
                .setBusinessType("Topic")
                .build(1, getActivity());
    }

    /**
     * Can be called from outside to reload; it rebuilds the presenter or adapter only when they
     * are missing, asks for the detail again, and calls stop(false), the opposite of the
     * stop(true) made in onPause.
     */
    public void restart() {
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
        mPresenter.loadTopicDetail(false);
        if (mAdapter == null) {
            mAdapter = new ConsumerTopicIntroduceAdapter(getContext(), mPresenter.getInfoList(), mPresenter.getDisplayInfos(), createListener());
        }
        mAdapter.stop(false);
    }

    private void initEvent() {
        initTopBarView();

        // Reset here, so initEvent must run before getCouponListSuccess writes into this list.
        mCouponsModelList = new ArrayList<>();

        btn_into_topic_studio.setOnClickListener(this);
        layout_topic_buy.setOnClickListener(this);
        btn_into_topic_unlock.setOnClickListener(this);
        mView.findViewById(R.id.ll_channel_topic).setOnClickListener(this);
        mView.findViewById(R.id.ll_channel).setOnClickListener(this);

        // Only vertical direction matters; the scroll state callback is left empty.
        mRecyclerView.setScrollChangePositionCallback(new SuperRecyclerView.ScrollChangePositionCallback() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScroll(int directionY, int speed) {
                setTitleBar(directionY);
            }
        });
    }

    /**
     * With a bundled or cached detail the content shows at once, with the guess-you-like rows
     * built from it, and the network request below then refreshes it. Without one, the progress
     * stays until onInitSuccess or a failure callback.
     */
    private void loadData() {
        if (mPresenter.getTopicDetail() != null) {
            mRecyclerView.hideProgress();
            mPresenter.buildGuessItems();
            mSuccessView.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        }
        mPresenter.loadTopicDetail(false);
    }

    /**
     * A positive directionY switches to the topic title and zero or negative restores the default;
     * the flag skips repeat calls in the same direction.
     */
    private void setTitleBar(int directionY) {
        if (directionY > 0) {
            if (!mIsTitleBarColor) {
                mIsTitleBarColor = true;
                String title = mPresenter.getTopicDetail().getLiveTopicView().getTopic();
                // Titles longer than 9 characters go in the normal title slot and shorter ones in
                // the centred slot. For example, a 12-character title fills the normal slot and
                // clears the centre, while a 5-character one is centred; an empty or null title
                // takes the centred branch.
                if (!TextUtils.isEmpty(title) && title.length() > 9) {
                    mTopBarView.setTitle(title);
                    mTopBarView.setTitleCenter("");
                } else {
                    mTopBarView.setTitle("");
                    mTopBarView.setTitleCenter(title);
                }

            }
        } else {
            if (mIsTitleBarColor) {
                mIsTitleBarColor = false;
                mTopBarView.setTitle("");
                mTopBarView.setTitleCenter("话题详情");
            }
        }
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
        return new NewTopicIntroducePresenter(mActivity);
    }

    @Override
    public void showError(String msg) {
        // Clears both the list progress and the loading dialog, since an error may end either kind
        // of wait.
        mRecyclerView.hideProgress();
        hideLoadingDialog();
        ToastUtil.shortShow(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        mTopBarView.onResume();
        // Registered here and removed in onPause, so change() runs only while the page is resumed.
        ChangeCouponObserver.getInstance().addListener(this);
    }

    @Override
    public void onRefresh() {
        mPresenter.loadTopicDetail(false);
    }

    @Override
    public void onMoreAsked(int i, int i1, int i2) {
    }

    @Override
    public void onInitSuccess() {
        // An empty channel id means the topic is not part of a series course, so only topic
        // coupons are loaded.
        if (TextUtils.isEmpty(mPresenter.getTopicDetail().getLiveTopicView().getChannelId())) {//非子课程
            mPresenter.loadCoupons(orderManager, mTopicId);//获取优惠卷列表
        } else {
            mPresenter.loadChannelInfo();
            // A series topic always loads series info. If it can also be bought alone ("Y"), topic
            // coupons are fetched as well; otherwise the bottom bar is redrawn with an empty
            // coupon list.
            if ("Y".equals(mPresenter.getTopicDetail().getLiveTopicView().getIsSingleBuy())) {
                mPresenter.loadCoupons(orderManager, mTopicId);//获取优惠卷列表
            } else {
                mPresenter.updateBottomView(new ArrayList<CouponsModel>());
            }
        }


        // Saves the fresh detail as JSON for the next visit. The lookup here uses only the topic
        // id, and the row's user id is then overwritten with the current user; any exception
        // cancels the transaction, so a half-written row is not committed.
        try {
            realm.beginTransaction();
            TopicDetailInitBean_db db = realm.where(TopicDetailInitBean_db.class)
                    .equalTo("topicId", mTopicId)
                    .findFirst();
            // Creates the row with the topic id as its key when the topic has never been cached.
            if (db == null) {
                db = realm.createObject(TopicDetailInitBean_db.class, mTopicId);
            }
            db.setJson(GsonUtil.getInstance().toJson(mPresenter.getTopicDetail()));
            db.setUserId(AccountManager.getUserId(mActivity));
            realm.commitTransaction();
        } catch (Exception e) {
            realm.cancelTransaction();
        }
        hideLoadingDialog();
        mRecyclerView.hideProgress();
        mSuccessView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A failed reload keeps any content already shown; the error view replaces it only when the
     * detail or the extra topic data is still missing. The toast appears in both cases.
     */
    @Override
    public void onGetTopicByIdFail(String msg) {
        hideLoadingDialog();
        mRecyclerView.hideProgress();
        TopicDetailInitBean topicDetailInitBean = mPresenter.getTopicDetail();
        TopicMoreBean topicMoreBean = mPresenter.getTopicMore();
        // For example, after a cached detail was shown, a failed refresh leaves the page visible
        // as long as the extra topic data has also loaded.
        if (topicDetailInitBean == null || topicMoreBean == null) {
            mSuccessView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
        }
        ToastUtil.shortShow(msg);
    }

    @Override
    public void onShowBBottom() {

    }

    /**
     * Each onShow*Bottom callback hides the bottom layouts it does not use and shows its own one,
     * so the last callback to run decides what the bar looks like.
     */
    @Override
    public void onShowVipBottom() {//VIP
        layout_channel_buy.setVisibility(View.GONE);
        layout_topic_buy.setVisibility(View.GONE);
        btn_into_topic_unlock.setVisibility(View.GONE);
        btn_into_topic_studio.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShowChannelBottom(double coupon, String type, String couponType) {//系列课付费
        layout_topic_buy.setVisibility(View.GONE);
        btn_into_topic_unlock.setVisibility(View.GONE);
        btn_into_topic_studio.setVisibility(View.GONE);
        layout_channel_buy.setVisibility(View.VISIBLE);
        mView.findViewById(R.id.ll_channel_topic).setVisibility(View.VISIBLE);
        // The single-topic price row in the series layout appears only when the topic can be
        // bought alone; otherwise the row is hidden and only the series buy entry is left.
        if ("Y".endsWith(mPresenter.getTopicDetail().getLiveTopicView().getIsSingleBuy())) {//可单购话题
            double single = Double.valueOf(mPresenter.getTopicDetail().getLiveTopicView().getMoney());
            if (mPresenter.getTopicDetail() != null) {
                boolean isShowMember = false;
                VipMemberBean vipMemberBean = mPresenter.getTopicDetail().getLiveTopicView().getMember();
                // A member price is used only when the member level is not -1 and its show flag is
                // set; the same test appears in every price path below.
                if (vipMemberBean.getLevel() != -1 && vipMemberBean.getIsShow()) {
                    isShowMember = true;
                }

                if (isShowMember) {//展示会员
                    double vipDiscount = vipMemberBean.getPercent();
                    TextView price = (TextView) mView.findViewById(R.id.tv_channel_topic_price);
                    // Member price is (money minus coupon) times the member percent, then passed
                    // through Utils.div with 100 and 2. For example, money 1000, coupon 200 and
                    // percent 0.8 give 640 before that step, and the struck-through original is
                    // 1000 through the same step.
                    price.setText(Html.fromHtml("<small><small><small>¥</small></small></small>" + "<b><tt>" + Utils.div((single - coupon) * vipDiscount, 100, 2) + "</tt></b>"));
                    TextView discountTv = (TextView) mView.findViewById(R.id.tv_channel_topic_discount);
                    discountTv.setText(Utils.div(single, 100, 2) + "");
                    mView.findViewById(R.id.tv_channel_topic_vip).setVisibility(View.VISIBLE);
                    discountTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
                } else {
                    mView.findViewById(R.id.tv_channel_topic_vip).setVisibility(View.GONE);
                    TextView price = (TextView) mView.findViewById(R.id.tv_channel_topic_price);
                    // Without member pricing the row shows money minus coupon through the same
                    // Utils.div step, and the struck-through original price is hidden.
                    price.setText(Html.fromHtml("单次课 " + "<small><small><small>¥</small></small></small>" + "<b><tt>" + Utils.div(single - coupon, 100, 2) + "</tt></b>"));
                    TextView discountTv = (TextView) mView.findViewById(R.id.tv_channel_topic_discount);
                    discountTv.setVisibility(View.GONE);
                }
            }
        } else {
            mView.findViewById(R.id.ll_channel_topic).setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowPublicBottom() {//公开课，进入学习
        layout_topic_buy.setVisibility(View.GONE);
        layout_channel_buy.setVisibility(View.GONE);
        btn_into_topic_unlock.setVisibility(View.GONE);
        btn_into_topic_studio.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShowPasswordBottom() {//密码课，解锁
        layout_channel_buy.setVisibility(View.GONE);
        layout_topic_buy.setVisibility(View.GONE);
        btn_into_topic_unlock.setVisibility(View.VISIBLE);
        btn_into_topic_studio.setVisibility(View.GONE);
    }

    @Override
    public void onShowChargeBottom(String type, String couponType) {//收费课程
        // The topic's money string is parsed as the base price, in the same units that the
        // coupon-bottom path subtracts its coupon amount from.
        double discount = Double.valueOf(mPresenter.getTopicDetail().getLiveTopicView().getMoney());
        boolean isShowMember = false;
        VipMemberBean vipMemberBean = mPresenter.getTopicDetail().getLiveTopicView().getMember();
        if (vipMemberBean.getLevel() != -1 && vipMemberBean.getIsShow()) {
            isShowMember = true;
        }

        layout_topic_buy.setVisibility(View.VISIBLE);
        layout_channel_buy.setVisibility(View.GONE);
        btn_into_topic_unlock.setVisibility(View.GONE);
        btn_into_topic_studio.setVisibility(View.GONE);
        tv_coupon.setVisibility(isShowMember ? View.VISIBLE : View.GONE);
        tv_mark.setVisibility(isShowMember ? View.VISIBLE : View.GONE);
        mView.findViewById(R.id.tv_discount).setVisibility(isShowMember ? View.GONE : View.VISIBLE);
        double price = 0;

        // Members see the original price struck through in tv_mark and the member price in
        // tv_price; others see only the base price, with the separate discount view shown instead.
        if (isShowMember) {
            tv_mark.setText(Utils.div(discount, 100, 2) + "");
            tv_mark.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
            tv_coupon.setText("会员价");
            price = Utils.div(discount * vipMemberBean.getPercent(), 100, 2);
        } else {
            price = Utils.div(discount, 100, 2);
        }
        try {
            // Formats with the default locale and then removes commas, so a result of 1234.5 shown
            // as "1,234.5" ends up as "1234.5"; if formatting throws, "0" is shown.
            String result = NumberFormat.getInstance().format(price);
            tv_price.setText(result.replace(",", ""));
        } catch (Exception e) {
            tv_price.setText("0");
        }
    }

    @Override
    public void onShowCouponBottom(double coupon, String type, String couponType) {//优惠券展示（显示支付样式）
        // Coupon pricing: the coupon amount is subtracted first, and member pricing then applies
        // the percent to what is left.
        boolean isShowMember = false;
        VipMemberBean vipMemberBean = mPresenter.getTopicDetail().getLiveTopicView().getMember();
        if (vipMemberBean.getLevel() != -1 && vipMemberBean.getIsShow()) {
            isShowMember = true;
        }
        double discount = Double.valueOf(mPresenter.getTopicDetail().getLiveTopicView().getMoney());
        // The difference can go below zero; it is clamped to 0 before scaling. For example, money
        // 500 with coupon 800 gives -300, so tv_price shows 0.
        double price = discount - coupon;
        layout_topic_buy.setVisibility(View.VISIBLE);
        layout_channel_buy.setVisibility(View.GONE);
        btn_into_topic_unlock.setVisibility(View.GONE);
        btn_into_topic_studio.setVisibility(View.GONE);
        tv_coupon.setVisibility(View.VISIBLE);
        tv_coupon.setText(isShowMember ? "会员券后价" : "券后价");
        tv_mark.setVisibility(isShowMember ? View.VISIBLE : View.GONE);
        tv_mark.setText(Utils.div(discount, 100, 2) + "");
        tv_mark.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线

        double discountPrice = 0;
        if (isShowMember) {
            // With percent 0.5, money 1000 and coupon 200, the value sent to Utils.div is (1000 -
            // 200) * 0.5 = 400.
            discountPrice = Utils.div(price > 0 ? price * vipMemberBean.getPercent() : 0, 100, 2);
        } else {
            discountPrice = Utils.div(price > 0 ? price : 0, 100, 2);
        }
        try {
            String result = NumberFormat.getInstance().format(discountPrice);
            tv_price.setText(result.replace(",", ""));
        } catch (Exception e) {
            tv_price.setText("0");
        }
    }

    @Override
    public void onSetPasswordIssueView(boolean isShow, int couponNum) {
    }

    @Override
    public void onSignUpSuccess() {
        // Reached after the sign-up that the public-topic enter button starts, so signing up leads
        // straight into the topic.
        hideLoadingDialog();
        intoTopicStudio();
    }

    //获取话题专栏被购情况
    @Override
    public void onGetChannelInfoSuccess() {
        hideLoadingDialog();
        // Runs only once the series and its channel data have loaded; for live admins the bottom
        // bar is not redrawn here.
        if (mPresenter.getChannelHome() != null && mPresenter.getChannelHome().getChannel() != null) {
            NewChannelHomeModel.ChannelBean channel = mPresenter.getChannelHome().getChannel();
            // Series coupons are fetched only when the first charge config has a positive price; a
            // free or unconfigured series redraws the bar with an empty coupon list.
            if (!mPresenter.isLiveAdmin()) {
                if (channel.getChargeConfigs().size() > 0) {
                    if (channel.getChargeConfigs().get(0).getPrice() > 0) {
                        mPresenter.loadChannelCoupons(orderManager);
                    } else {
                        mPresenter.updateBottomView(new ArrayList<CouponsModel>());
                    }
                } else {
                    mPresenter.updateBottomView(new ArrayList<CouponsModel>());
                }
            }
        }
    }

    /**
     * After payment the series popup is torn down and the detail is reloaded, so the callbacks
     * above redraw the bottom bar for the bought state.
     */
    @Override
    public void onPaySuccess() {
        //视图更新
        if (mChannelBuyWindow != null)
            mChannelBuyWindow.destroy();

        //刷新页面
        mPresenter.loadTopicDetail(false);
    }

    @Override
    public void onClick(View v) {
        // Routes clicks on the top-bar share and more icons, the error retry button and every
        // bottom-bar control.
        switch (v.getId()) {
            case R.id.iv_more:
                QLUtil.collect("NewIntroduceActivity", "c_introduction_topic_more", 0);
                TopicDetailInitBean bean = mPresenter.getTopicDetail();
                if (bean != null) {
                    // The menu needs a loaded detail; a missing coupon object is passed as "N" so
                    // the dialog treats the topic as having no coupon.
                    BottomMenuDialog dialog = new BottomMenuDialog(mActivity, BottomMenuDialog.MENU_TOPIC, mPresenter.isVip(bean.getLiveTopicView()), bean.getIsCollected(), bean.getLiveTopicView().getChannelId(),
                            bean.getLiveTopicView().getCoupon() == null ? "N" : bean.getLiveTopicView().getCoupon().getIsHaveCoupon(),
                            new BottomMenuAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(MenuModel menuModel) {
                                    // Menu items are matched by their visible title text, so
                                    // changing a title in the dialog stops its action here.
                                    if (menuModel.getTitle().equals("咨询")) {
                                        QLUtil.collect("NewIntroduceActivity", "c_introduction_topic_concult", 0);
                                        jumpConsult();
                                    } else if (menuModel.getTitle().equals("收藏")) {
                                        QLUtil.collect("NewIntroduceActivity", "c_introduction_topic_collect", 0);
                                        // A position of -1 is treated as not yet collected, so the
                                        // call adds the collection; any other position removes it.
                                        collect(menuModel.getPosition() == -1);
                                    } else if (menuModel.getTitle().equals("直播间")) {
                                        QLUtil.collect("NewIntroduceActivity", "c_introduction_topic_studio_btn", 0);
                                        LiveHomeActivity.start(getContext(), mPresenter.getTopicDetail().getLiveTopicView().getLiveId());
                                    } else if (menuModel.getTitle().equals("系列课")) {
                                        startActivity(NewChannelHomeActivity.newIntent(mActivity, bean.getLiveTopicView().getChannelId(), mLShareKey, mShareKey));
                                    } else if (menuModel.getTitle().equals("优惠码")) {
                                        String url;
                                        String role = mPresenter.getTopicDetail().getLiveTopicView().getRoleEntity().getEntityRole();
                                        // Creators and managers open the coupon-code list page;
                                        // everyone else opens the coupon channel page.
                                        if (RoleUtils.LiveRoleCreater.equals(role) || RoleUtils.LiveRoleManager.equals(role)) {
                                            url = UrlBuilder.getTopicCouponCodeListUrl(mTopicId);
                                        } else {
                                            url = UrlBuilder.getTopicCouponChannelUrl(mTopicId);
                                        }
                                        WebViewBrowser.startWebView(getContext(), url);
                                    }
                                }
                            });
                    dialog.show(getChildFragmentManager(), "");
                }
                break;
            case R.id.ivShare:
                QLUtil.collect("NewIntroduceActivity", "c_introduction_topic_share", 0);
                showSharePopupWindow();
                break;
            case R.id.btn_error:
                onRefresh();
                break;
            case R.id.layout_topic_buy:
                QLUtil.collect("NewIntroduceActivity", "c_introduction_topic_buy", 0);
                pay();
                break;
            case R.id.ll_channel_topic:
                QLUtil.collect("NewIntroduceActivity", "c_introduction_topic_buy_single", 0);
                pay();
                break;
            case R.id.ll_channel:
                QLUtil.collect("NewIntroduceActivity", "c_introduction_topic_learning_series", 0);//点击查看系列课
                // Visitors go to login. For others the series popup opens only after
                // onGetChannelInfoSuccess has filled the channel home; before that the click does
                // nothing.
                if (AccountManager.getInstance().isVisitor()) {
                    Utils.gotoLogin(mActivity);
                } else {
                    if (mPresenter.getChannelHome() != null)
                        showBuyChannelDialog();
                }
                break;

            case R.id.btn_into_topic_studio:
                if (TextUtils.equals("public", mPresenter.getTopicDetail().getLiveTopicView().getType())) {
                    QLUtil.collect("NewIntroduceActivity", "c_introduction_topic_course", "free");
                } else {
                    QLUtil.collect("NewIntroduceActivity", "c_introduction_topic_course", "bought");
                }

                // Public topics are signed up first and entered from onSignUpSuccess; paid or
                // already-bought topics are entered directly.
                if ("public".equals(mPresenter.getTopicDetail().getLiveTopicView().getType())) {
                    showLoadingDialog("");
                    mPresenter.signUp();
                } else {
                    intoTopicStudio();
                }
                break;

            case R.id.btn_into_topic_unlock:
                // The dialog and its listener are built once; later clicks show the same instance.
                if (unlockDialog == null) {
                    unlockDialog = UnlockDialog.Builder()
                            .setClickListener(new UnlockDialog.ButtonClickListener() {
                                @Override
                                public void sure(DialogFragment fragment, String password) {
                                    // An empty password is ignored and the dialog stays open. A
                                    // correct one dismisses it and enters the topic; an
                                    // ApiException shows the server's message and any other error
                                    // shows a generic failure toast.
                                    if (!TextUtils.isEmpty(password)) {
                                        Subscription s = mPresenter.getApis().checkPassword(mTopicId, password)
                                                .subscribe(new ResultSubscriber<Object>() {
                                                    @Override
                                                    public void onSuccess(Object o) {
                                                        unlockDialog.dismiss();
                                                        intoTopicStudio();
                                                    }

                                                    @Override
                                                    public void onFailure(Throwable e) {
                                                        if (e instanceof ApiException) {
                                                            ToastUtil.shortShow(e.getMessage());
                                                        } else {
                                                            ToastUtil.shortShow("解锁失败");
                                                        }
                                                    }
                                                });

                                        // The password check subscription is registered with the
                                        // presenter together with its other requests.
                                        mPresenter.addSubscribe(s);
                                    }
                                }
                            });
                }

                unlockDialog.show(getChildFragmentManager(), "");

                break;
            default:
                break;

        }
    }

    /**
     * 收藏
     *
     * @param collect
     */
    private void collect(boolean collect) {
        // A new API object is made per call; on success only the isCollected flag of the
        // presenter's detail is updated, and failures fall back to ResultSubscriber's default
        // handling.
        TopicDetailApisImpl apis = new TopicDetailApisImpl();
        if (collect) {
            Subscription subscription = apis.addCollection(mTopicId)
                    .subscribe(new ResultSubscriber<StateModel>() {
                        @Override
                        public void onSuccess(StateModel stateModel) {
                            mPresenter.setTopicDetail(mPresenter.getTopicDetail().setIsCollected("Y"));
                            ToastUtil.shortShow("已添加到我的收藏");
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                        }
                    });
            mPresenter.addSubscribe(subscription);
        } else {
            Subscription subscription = apis.removeCollection(mTopicId)
                    .subscribe(new ResultSubscriber<StateModel>() {
                        @Override
                        public void onSuccess(StateModel stateModel) {
                            mPresenter.setTopicDetail(mPresenter.getTopicDetail().setIsCollected("N"));
                            ToastUtil.shortShow("已取消收藏");
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                        }
                    });
            mPresenter.addSubscribe(subscription);
        }
    }

    @QLBehaviorTrac("pay")
    private void pay() {
        // Visitors are sent to login before any order is made.
        if (AccountManager.getInstance().isVisitor()) {
            Utils.gotoLogin(mActivity);
        } else {
            String money = mPresenter.getTopicDetail().getLiveTopicView().getMoney();
            // With at most one coupon the order starts at once; with more, the popup lets the user
            // pick one first and orders through its buy listener.
            if (mPresenter.getCouponList2().size() <= 1) {
                onTopicBuy(Double.parseDouble(money));
            } else {
                // An empty money string never opens the popup.
                if (!TextUtils.isEmpty(money)) {
                    double single = Double.valueOf(money);
                    newTopicBuyWindow(single);
                    mDetailBuyPopupWindow.showPopupWindow();
                }
            }
        }
    }

    @QLBehaviorTrac("consult")
    private void jumpConsult() {
        TopicDetailInitBean topicDetailInitBean;
        topicDetailInitBean = mPresenter.getTopicDetail();
        if (topicDetailInitBean != null) {
            TopicModel topicModel = topicDetailInitBean.getLiveTopicView();
            if (topicModel != null) {
                //话题专栏名称
                String title = "";
                // The consult page gets the entity name when there is one, otherwise an empty
                // title.
                if (topicModel.getEntityView() != null && !TextUtils.isEmpty(topicModel.getEntityView().getName())) {
                    title = topicModel.getEntityView().getName();
                }
                ConsultActivity.startThisActivity(getActivity(), topicModel.getId(), topicModel.getTopic(), title, topicModel.getBackgroundUrl(), "topic");
            }
        }
    }

    private void intoTopicStudio() {
        // Entry is routed by the topic's style together with its id.
        String style = mPresenter.getTopicDetail().getLiveTopicView().getStyle();
        QLUtil.jump(getContext(), style, mTopicId);
    }

    @QLBehaviorTrac("share")
    private void showSharePopupWindow() {
        // The helper is made once, but the share info is rebuilt from the current detail on every
        // open, so it follows later changes to the detail.
        if (mShareTopicHelper == null) {
            mShareTopicHelper = new ShareTopicHelper(getActivity());
        }
        mShareTopicHelper.setShareTopicInfo(mPresenter.buildShareInfo());
        mShareTopicHelper.showSharePopupWindow();
    }

    /**
     * 弹出系列课购买层
     */
    private void showBuyChannelDialog() {
        // Opens only while the success view is attached to a window, since the popup is anchored
        // to it.
        if (null != mSuccessView.getWindowToken()) {
            newBuyWindow();
            mChannelBuyWindow.setCouponModel(mPresenter.getChannelCoupon());
            mChannelBuyWindow.setCouponList(mChannelCouponList);
            mChannelBuyWindow.showOnBottom(mSuccessView);
            // The selected series coupon and the coupon list are set again on every open, and
            // initData runs after showing so the window starts from this state.
            mChannelBuyWindow.initData();
        }
    }

    @Override
    public int onGetTopicAbstractLines() {
        return 0;
    }

    @Override
    public void onCancelAttentionLiveSuccess() {
        ToastUtil.shortShow("取消关注成功");
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttentionLiveSuccess() {
        ToastUtil.shortShow("关注成功");
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetTopicRulesSuccess(String ruleId, String jumpType) {
        hideLoadingDialog();
        // An empty rule id only shows a toast. Otherwise "introduce" opens the introduction page
        // and "topic" the topic detail page; any other jump type does nothing.
        if (TextUtils.isEmpty(ruleId)) {
            ToastUtil.shortShow("id为空，请联系客服");
        } else {
            if ("introduce".equals(jumpType)) {
                startActivity(NewIntroduceActivity.newIntent(getContext(), ruleId));
            } else if ("topic".equals(jumpType)) {
                NewTopicDetailActivity.startThisActivity(getContext(), ruleId);
            }
        }
    }

    @Override
    public void getCouponListSuccess(List<CouponsModel> list) {
        // Copies into the field rather than keeping the caller's list.
        mCouponsModelList.clear();
        mCouponsModelList.addAll(list);
        // An empty coupon list leaves the buy popup as it was. A non-empty one, with a money value
        // present, makes sure the popup exists and gives it the selected coupon and the list.
        if (mCouponsModelList.size() > 0) {
            String money = mPresenter.getTopicDetail().getLiveTopicView().getMoney();
            if (!TextUtils.isEmpty(money)) {
                double single = Double.valueOf(money);
                newTopicBuyWindow(single);
                mDetailBuyPopupWindow.setCouponsModel(mPresenter.getTopicCoupon());
                mDetailBuyPopupWindow.setCouponList(mCouponsModelList);
            }
        }
    }

    @Override
    public void getCouponListByChannelSuccess(List<CouponsModel> list) {
        // Only stored here; it is read when showBuyChannelDialog opens.
        mChannelCouponList.clear();
        mChannelCouponList.addAll(list);
    }

    /**
     * 系列课弹出框
     */
    private void newBuyWindow() {
        // Channel, ch, source and share keys and pay type are given only when the window is first
        // made; later calls reuse it as is.
        if (null == mChannelBuyWindow) {
            mChannelBuyWindow = new ChannelDetailBuyPopupWindow(getContext(), mPresenter.getChannelHome().getChannel());
            mChannelBuyWindow.setCh(mCh);
            mChannelBuyWindow.setKey(mSourceKey, mShareKey);
            mChannelBuyWindow.setPayType(mPayType);
        }
    }

    /**
     * 买话题的优惠框
     *
     * @param money
     */
    private void newTopicBuyWindow(final double money) {
        // Only the first call builds the popup, so money, member flag and percent come from that
        // call, and the buy listener keeps ordering with that first money.
        if (null == mDetailBuyPopupWindow) {
            VipMemberBean vipMemberBean = mPresenter.getTopicDetail().getLiveTopicView().getMember();
            boolean isShowMember = false;
            if (vipMemberBean.getLevel() != -1 && vipMemberBean.getIsShow()) {
                isShowMember = true;
            }

            mDetailBuyPopupWindow = new DetailBuyPopupWindow(getContext(), money, 11);
            mDetailBuyPopupWindow = new DetailBuyPopupWindow(getContext(), money, 11, isShowMember, vipMemberBean.getPercent());

            mDetailBuyPopupWindow.setBuyClickListener(new DetailBuyPopupWindow.BuyClickListener() {
                @Override
                public void onBuy() {
                    onTopicBuy(money);
                }
            });
        }
    }

    private void onTopicBuy(double total) {
        if (null == orderManager) {
            orderManager = new OrderManager();
        }
        // The pay callback is replaced on every call, so each order's result closes the current
        // buy popup and clears the loading dialog.
        orderManager.setPayCallBack(new OrderManager.PayCallBack() {
            @Override
            public void getOrderSuccess() {
                writeLog();
                hideLoadingDialog();
                if (null != mDetailBuyPopupWindow) {
                    mDetailBuyPopupWindow.dismiss();
                }
            }

            @Override
            public void getOrderFail() {
                hideLoadingDialog();
                if (null != mDetailBuyPopupWindow) {
                    mDetailBuyPopupWindow.dismiss();
                }
            }
        });
        if (!TextUtils.isEmpty(total + "")) {
            VipMemberBean vipMemberBean = mPresenter.getTopicDetail().getLiveTopicView().getMember();
            boolean isShowMember = false;
            if (vipMemberBean.getLevel() != -1 && vipMemberBean.getIsShow()) {
                isShowMember = true;
            }
            // The selected topic coupon's id and type are sent when one is chosen, empty strings
            // otherwise. Member pricing forces the "MEMBER_COURSE" pay type over the one from the
            // arguments.
            if (mPresenter.getTopicCoupon() != null) {
                orderManager.courseFeeOrder(mTopicId, 0, mShareKey, mPresenter.getTopicCoupon().getId(), mPresenter.getTopicCoupon().getType(), mCh, isShowMember ? "MEMBER_COURSE" : mPayType, mSourceKey);
            } else {
                orderManager.courseFeeOrder(mTopicId, 0, mShareKey, "", "", mCh, isShowMember ? "MEMBER_COURSE" : mPayType, mSourceKey);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mTopBarView.onPause();
        // Stops the adapter's work and redraws while the page is hidden; restart calls stop(false)
        // to resume it.
        mAdapter.stop(true);
        mAdapter.notifyDataSetChanged();
        // Matches the addListener in onResume, so no coupon change reaches a paused page.
        ChangeCouponObserver.getInstance().removeListener(this);
    }

    @Override
    public void onDestroy() {
        if (mShareTopicHelper != null) {
            mShareTopicHelper.destroy();
        }

        if (mChannelBuyWindow != null) {
            mChannelBuyWindow.destroy();
            mChannelBuyWindow = null;
        }

        // A failure while destroying the top bar is reported and swallowed so that super.onDestroy
        // still runs.
        try {
            if (mTopBarView != null) {
                mTopBarView.destroy();
            }
        } catch (Exception e) {
            Utils.sendReport(e);
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private INewTopicIntroduceClickListener createListener() {
        // Callbacks for the adapter's rows; each one reads the presenter's current detail, so it
        // assumes the detail has loaded before a row can be clicked.
        return new INewTopicIntroduceClickListener() {
            @Override
            public void onSpread(boolean isSpread) {
                mAdapter.setSpread(isSpread);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSetPrivilegeCode() {
                String url;
                String role = mPresenter.getTopicDetail().getLiveTopicView().getRoleEntity().getEntityRole();
                // Same role rule as the coupon menu item: creators and managers get the
                // coupon-code list, others the coupon channel page.
                if (RoleUtils.LiveRoleCreater.equals(role) || RoleUtils.LiveRoleManager.equals(role)) {
                    url = UrlBuilder.getTopicCouponCodeListUrl(mTopicId);
                } else {
                    url = UrlBuilder.getTopicCouponChannelUrl(mTopicId);
                }
                WebViewBrowser.startWebView(getContext(), url);
            }

            @Override
            public void onSignUpClick() {
                String role = mPresenter.getTopicDetail().getLiveTopicView().getRoleEntity().getEntityRole();
                // Only creators and managers open the sign-up list; for other roles the click does
                // nothing.
                if (RoleUtils.LiveRoleCreater.equals(role) || RoleUtils.LiveRoleManager.equals(role)) {
                    String url = UrlBuilder.getTopicJoinListUrl(mTopicId);
                    WebViewBrowser.startWebView(getContext(), url);
                }
            }

            @Override
            public void onStartChannelHome() {
                Intent intent = NewChannelHomeActivity.newIntent(getContext(), mPresenter.getTopicDetail().getLiveTopicView().getChannelId());
                startActivity(intent);
            }

            @Override
            public void onStartLiveHome() {
                LiveHomeActivity.start(getContext(), mPresenter.getTopicDetail().getLiveTopicView().getLiveId());
            }

            @Override
            public void onCancelAttentionLive() {
                if (AccountManager.getInstance().isVisitor()) {
                    Utils.gotoLogin(mActivity);
                } else {
                    mPresenter.cancelAttention();
                }
            }

            @Override
            public void onAttentionLive() {
                if (AccountManager.getInstance().isVisitor()) {
                    Utils.gotoLogin(mActivity);
                } else {
                    mPresenter.attentionLive();
                }
            }

            @Override
            public void receiveTicket(String id) {
                // Claiming a coupon shows the activity's waiting indicator for the length of the
                // request.
                Subscription s = mPresenter.getApis().getCoupon(id, "coupon_center_c")
                        .compose(NewBasePresenter.showWaitingTransformer(mActivity.doOnSubscribe, mActivity.doOnTerminate))
                        .subscribe(new ResultSubscriber<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                ToastUtil.shortShow("领取成功");
                                // A successful claim reloads the detail so the coupon rows and
                                // prices are redrawn.
                                onRefresh();
                            }

                            @Override
                            public void onFailure(Throwable exception) {
                                if (exception instanceof ApiException) {
                                    ToastUtil.shortShow(exception.getMessage());
                                } else {
                                    ToastUtil.shortShow("领取失败");
                                }
                            }
                        });

                mPresenter.addSubscribe(s);
            }

            @Override
            public void onGeneralizeSetting() {
                String url = UrlBuilder.getTopicAutoShareUrl(mTopicId);
                WebViewBrowser.startWebView(getContext(), url);
            }

            @Override
            public void onShowSharePopupWindow() {
                showSharePopupWindow();
            }

            @Override
            public void onTopicItemClick(String ruleId) {
                showLoadingDialog("");
                mPresenter.loadTopicRules(ruleId);
            }

            @Override
            public void onRankListener() {
                if (AccountManager.getInstance().isVisitor()) {
                    Utils.gotoLogin(mActivity);
                } else {
                    String url = UrlBuilder.getTopicShareUserUrl(mTopicId);
                    WebViewBrowser.startWebView(getContext(), url);
                }
            }

            @Override
            public void onIntoStudio() {

                if ("public".equals(mPresenter.getTopicDetail().getLiveTopicView().getType())) {
                    showLoadingDialog("");
                    mPresenter.signUp();
                } else {
                    intoTopicStudio();
                }
            }
        };
    }

    @Override
    public void change(CouponsModel couponModel, boolean isChannel) {
        // A topic coupon is only stored, and the next order uses it. A series coupon is stored and
        // also redraws the series bottom bar with that coupon's money subtracted.
        if (!isChannel) {
            mPresenter.setTopicCoupon(couponModel);
        } else {
            mPresenter.setChannelCoupon(couponModel);
            onShowChannelBottom(couponModel.getMoney(), mPresenter.getJoinLabel(), mPresenter.getTopicCouponPrice());
        }
    }

    private void writeLog() {
        String status;
        String older;
        if (TextUtils.isEmpty(TestAspect.mHistory)) {
            status = "示例课堂推荐";
            // With no history, a tag id other than "0" and not empty sets the status to
            // "recommend_tag_" plus the id and builds the page label from the tag name; otherwise
            // the default recommend label is used.
            if (!TestAspect.mCurrentTagId.equals("0") && !TextUtils.isEmpty(TestAspect.mCurrentTagId)) {
                status = "recommend_tag_" + TestAspect.mCurrentTagId;
                older = "示例课堂" + TestAspect.mCurrentTagName;
            } else {
                older = "示例课堂推荐";
            }
        } else {
            // A known history status maps to its section label; any other value maps to the
            // ranking label.
            status = TestAspect.mHistory;
            older = status.equals("free-recommend") ? "限时免费" : // 限时免费
                    status.equals("charge-recommend") ? "精品内容" :   //  精品内容
                            status.equals("low-price-recommend") ? "低价专区" :
                                    "排行榜";
        }

        //日志打印
        LogManager.getInstance()
                .setRegion("topic_list")
                .setName(mPresenter.getTopicDetail().getLiveTopicView().getTopic())
                .setBusinessId(mTopicId)
                .setBusinessType("topic")
                .setAction("success")
                .setCategory("wechatPay")
                .setPage(TestAspect.mOther ? older : "")
                .build(1, getContext());
    }
}
