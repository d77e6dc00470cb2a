/*
 * Shows the detail page of one topic, chosen by its id: it loads the topic, lists its book intro
 * URL and sets up the bottom button to play, join or buy. Once the topic loads, the access check
 * either sets the button straight away or first fetches coupons. Those coupons feed both the price
 * shown on the button and a purchase popup. A button click opens the studio, sends a join request
 * or starts payment, and payment opens the popup only when there is more than one coupon.
 * Payment-success EventBus strings reload the topic, and coupon changes from a shared observer
 * reprice the button while the fragment is resumed.
 */
package com.zenvalor.live.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.component.NewBaseFragment;
import com.zenvalor.live.component.buy.ChangeCouponObserver;
import com.zenvalor.live.manager.OrderManager;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.share.ShareInfo;
import com.zenvalor.live.manager.share.ShareNewsHelper;
import com.zenvalor.live.model.CouponsModel;
import com.zenvalor.live.model.CouponsModelList;
import com.zenvalor.live.model.live.LiveModel;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.model.vip.VipMemberBean;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.apiserviceimpl.NewTopicIntroduceApisImpl;
import com.zenvalor.live.net.apiserviceimpl.TopicApisImpl;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.adapter.ListenBookDetailAdapter;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.DetailBuyPopupWindow;
import com.zenvalor.live.widget.TopBarView;
import com.zenvalor.live.widget.recyclerView.helper.NoScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListenBookDetailFragment extends NewBaseFragment implements View.OnClickListener, ChangeCouponObserver.OnChangeListener {


    @BindView(R.id.recycler_view)
    public NoScrollRecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    TopBarView mTopBarView;
    @BindView(R.id.btn)
    TextView btn;


    /**
     * Raw list shared with the adapter, so clearing it, adding to it and notifying updates the
     * screen; after a load it holds one entry, the book intro URL.
     */
    private List list = new ArrayList();


    private String mTopicId;

    private TopicApisImpl mServiceImpl;
    /**
     * Null until the first successful load; onClick returns early while it is null, and the other
     * methods that read it run only from load callbacks or after that check.
     */
    private TopicDetailInitBean introduceBean;

    private ListenBookDetailAdapter adapter;

    /**
     * Built at most once by newTopicBuyWindow and reused after that, so later calls keep the price
     * and member settings it was first built with.
     */
    private DetailBuyPopupWindow mDetailBuyPopupWindow;

    @BindView(R.id.ll_btn)
    LinearLayout ll_btn;

    @BindView(R.id.discount)
    TextView discount;


    /**
     * Refilled on each successful coupon query and left as it was when the query fails; its size
     * decides between coupon pricing and charge pricing, and whether pay opens the popup.
     */
    private List<CouponsModel> mCouponList = new ArrayList<>();


    private OrderManager orderManager;


    /**
     * Stores the id under "topic_id", which initView reads back, so the fragment must be created
     * here for getArguments to hold it.
     */
    public static ListenBookDetailFragment newInstance(String topicId) {
        ListenBookDetailFragment fragment = new ListenBookDetailFragment();
        Bundle args = new Bundle();
        args.putString("topic_id", topicId);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_listen_book_detail;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState, View rootView) {
        initView();
        initData();
    }

    private void initView() {
        // Registered here and unregistered in onDestroy, so topicChangeEvent receives events for
        // the whole life of the fragment.
        EventBus.getDefault().register(this);

        mTopicId = getArguments().getString("topic_id");
        mServiceImpl = new TopicApisImpl();
        mTopBarView.isNeedShare(true);
        mTopBarView.setOnShareClickListener(this);
        mTopBarView.setGlobalPlayResource(R.drawable.anim_black_playing);


        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The adapter wraps the list field itself, not a copy, so initData's changes show after
        // notifyDataSetChanged.
        adapter = new ListenBookDetailAdapter(list);
        mRecyclerView.setAdapter(adapter);

        // Created here for the coupon query; onTopicBuy creates another one if this is still null.
        orderManager = new OrderManager();

        //底部按钮监听
        ll_btn.setOnClickListener(this);
    }

    private void initData() {


        // On success it stores the bean, sets the title, replaces the list content with the intro
        // URL, then picks the button path; on failure it shows the API message or a generic toast.
        addSubscribe(
                mServiceImpl.initTopicById(mTopicId)
                        .subscribe(new ResultSubscriber<TopicDetailInitBean>() {
                            @Override
                            public void onSuccess(final TopicDetailInitBean bean) {
                                introduceBean = bean;
                                mTopBarView.setTitle(introduceBean.getLiveTopicView().getTopic());
                                list.clear();
                                list.add(bean.getLiveTopicView().getBookIntroUrl());
                                adapter.notifyDataSetChanged();

                                String simpleName = activity.getClass().getSimpleName();
                                Log.e("listenbook_debug", simpleName);

                                // Whitelisted users and public topics get the button at once;
                                // everyone else first gets a coupon query, so the button can show
                                // a price after coupons. Each branch logs its own exposure event.
                                if (isWhiteList() || "public".equals(introduceBean.getLiveTopicView().getType())) {
                                    //播放
                                    QLUtil.collect2BigDataExposure(simpleName, "introduction_listenbook_play", 0);
                                    setBuyButton();
                                } else {
                                    //购买
                                    QLUtil.collect2BigDataExposure(simpleName, "introduction_listenbook_buy", 0);
                                    getTicket();
                                }
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                if (e instanceof ApiException) {
                                    ToastUtil.show(e.getMessage());
                                } else {
                                    ToastUtil.show("加载失败");
                                }
                            }
                        }));
    }

    //查询优惠券
    private void getTicket() {
        // Queries coupons for this topic with kind "topic".
        addSubscribe(orderManager.getCouponList(mTopicId, "topic").subscribe(new ResultSubscriber<CouponsModelList>() {
            @Override
            public void onSuccess(CouponsModelList status) {

                List<CouponsModel> couponList = status.getCouponList();
                mCouponList.clear();
                mCouponList.addAll(couponList);
                // The popup is built only when coupons exist and the money string is non-empty,
                // and the first coupon is preselected as the one to apply.
                if (couponList.size() > 0) {
                    String money = introduceBean.getLiveTopicView().getMoney();
                    if (!TextUtils.isEmpty(money)) {
                        //购买窗口
                        newTopicBuyWindow(Double.valueOf(money));
                        mDetailBuyPopupWindow.setCouponsModel(mCouponList.size() == 0 ? null : mCouponList.get(0));
                        mDetailBuyPopupWindow.setCouponList(mCouponList);

                    }
                }

                // Called on both success and failure, so the bottom bar is shown whatever the
                // coupon query returns.
                setBuyButton();
            }

            @Override
            public void onFailure(Throwable e) {
                setBuyButton();
            }
        }));
    }

    /**
     * Hides the discount label first; only the charge paths show it again. A type other than
     * "public" or "charge" without whitelist access leaves the button text unchanged.
     */
    private void setBuyButton() {

        //set discount layout
        discount.setVisibility(View.GONE);
        ll_btn.setVisibility(View.VISIBLE);


        String type = introduceBean.getLiveTopicView().getType();


        if (isWhiteList()) {
            //播放  白名单
            btn.setText("立即收听");

        } else if ("public".equals(type)) {
            //播放
            btn.setText("立即收听");

        } else if ("charge".equals(type)) {

            if(mCouponList==null||mCouponList.size()==0){
                onShowChargeBottom();
            }else{

                // Takes the largest coupon value, e.g. coupons of 500 and 1000 give 1000; starting
                // from 0 means values at or below zero leave it at 0.
                double money = 0;
                for (CouponsModel couponsModel : mCouponList) {
                    money=money>couponsModel.getMoney()?money:couponsModel.getMoney();
                }
                onShowCouponBottom(money);

            }




        }

    }


    /**
     * Takes a coupon amount in the same unit as the topic money string and divides both by 100
     * with Utils.div. Example: money "2990" and coupon 1000 give topicMoney 29.9, leftMoney 19.9
     * and paid 19.9; a member with percent 0.8 then sees 15.92.
     */
    private void onShowCouponBottom(double money) {
        boolean visble = false;
        //set discount
        discount.setVisibility(View.VISIBLE);
        // Strikes through the original price shown beside the price after coupons.
        discount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        VipMemberBean member = introduceBean.getLiveTopicView().getMember();
        if (member.getLevel() != -1 && member.getIsShow()) {
            visble = true;
        }

        double paid = 0;
        // Expects a numeric string; a value at or below zero is treated as 0.
        double topicMoney = Double.valueOf(introduceBean.getLiveTopicView().getMoney()) > 0 ? Double.valueOf(introduceBean.getLiveTopicView().getMoney()) : 0;
        topicMoney = Utils.div(topicMoney, 100, 2);
        double leftMoney = topicMoney - Utils.div(money, 100, 2);

        // A coupon larger than the price gives 0, never a negative amount.
        paid = leftMoney > 0 ? leftMoney : 0;

        // The member percent is applied after the coupon has been taken off, and the product is
        // not rounded again.
        if (visble) {
            paid = paid * member.getPercent();

        }

        if (visble) {
            discount.setText(Html.fromHtml("<small><small>¥" + topicMoney + " </small></small>"));
            btn.setText(Html.fromHtml("会员券后价<small><small>¥</small></small>" + paid));

        } else {
            discount.setText(Html.fromHtml("<small><small>¥" + topicMoney + "</small></small>"));
            btn.setText(Html.fromHtml("券后价<small><small>¥</small></small>" + paid));
        }
    }

    /**
     * Used for charge topics with no coupons. Example: money "2990" with member percent 0.8 gives
     * 2392, shown as 23.92 next to a struck 29.9; a non-member sees 29.9 followed by the buy
     * label.
     */
    private void onShowChargeBottom() {
        //set discount
        double money = Double.valueOf(introduceBean.getLiveTopicView().getMoney());
        VipMemberBean member = introduceBean.getLiveTopicView().getMember();
        boolean visble = false;
        if (member.getLevel() != -1 && member.getIsShow()) {
            visble = true;
        }
        double paid = 0;

        if (visble) {
            paid = money * member.getPercent();
            discount.setVisibility(View.VISIBLE);
            paid = Utils.div(paid, 100, 2);
            discount.setText(Html.fromHtml("<small><small>¥" + Utils.div(money, 100, 2) + "</small></small>"));
            btn.setText(Html.fromHtml("会员价<small><small>¥</small></small>" + paid));
        } else {
            discount.setVisibility(View.GONE);
            paid = Utils.div(money, 100, 2);
            btn.setText(Html.fromHtml("<small><small>¥</small></small>" + paid + "购买"));
        }
    }

    /**
     * With no VIP charge record, access comes from the user auth flag alone; otherwise either that
     * flag or the record's status grants it. Each check uses "Y".endsWith.
     */
    public boolean isWhiteList() {
        String userAuth = introduceBean.getLiveTopicView().getUserAuth();
        LiveModel.VipChargePo vodChargePo = introduceBean.getLiveTopicView().getEntityView().getVipChargePo();
        if (vodChargePo == null) {
            return "Y".endsWith(userAuth);
        }

        if ("Y".endsWith(userAuth) || "Y".endsWith(vodChargePo.getStatus())) {
            return true;
        }


        return false;
    }

    //购买主题
    private void onTopicBuy(final double money) {

        if (orderManager == null) {
            orderManager = new OrderManager();
        }
        orderManager.setPayCallBack(new OrderManager.PayCallBack() {
            @Override
            public void getOrderSuccess() {

                hideLoadingDialog();
                if (mDetailBuyPopupWindow != null) {
                    mDetailBuyPopupWindow.dismiss();
                }
            }

            @Override
            public void getOrderFail() {
                hideLoadingDialog();
                if (mDetailBuyPopupWindow != null) {
                    mDetailBuyPopupWindow.dismiss();
                }

            }
        });


        if (!TextUtils.isEmpty("" + money)) {
            //计算是否是会员
            boolean visble = false;
            VipMemberBean member = introduceBean.getLiveTopicView().getMember();
            if (member.getLevel() != -1 && member.getIsShow()) {
                visble = true;
            }


            // With no coupons loaded, the order is placed without coupon id or type.
            if(mCouponList.size()==0){
                orderManager.courseFeeOrder(mTopicId, 0, "", "", "", "", visble ? "MEMBER_COURSE" : "","");
            }else{
                //如果已经选中的优惠卷消费 没选中则不消费
                CouponsModel couponsModel = mDetailBuyPopupWindow.getCouponsModel();

                // The popup selection can be cleared, and then the order goes out without a coupon
                // even though coupons exist.
                if (couponsModel != null) {
                    orderManager.courseFeeOrder(mTopicId, 0, "", couponsModel.getId(), couponsModel.getType(),
                            "", visble ? "MEMBER_COURSE" : "", "");
                } else {
                    orderManager.courseFeeOrder(mTopicId, 0, "", "", "", "", visble ? "MEMBER_COURSE" : "","");
                }
            }
        }
    }

    //购买窗口
    private void newTopicBuyWindow(final double money) {
        //初始化
        if (mDetailBuyPopupWindow == null) {

            //计算是否是会员
            boolean visble = false;
            VipMemberBean member = introduceBean.getLiveTopicView().getMember();
            if (member.getLevel() != -1 && member.getIsShow()) {
                visble = true;
            }

            mDetailBuyPopupWindow = new DetailBuyPopupWindow(getContext(), money, 11);

            //是否显示会员价及会员折扣
            mDetailBuyPopupWindow = new DetailBuyPopupWindow(getContext(),
                    money,
                    11,
                    visble,
                    member.getPercent()
            );

            // The member flag and percent passed in above let the popup show the member price.
            mDetailBuyPopupWindow.setBuyClickListener(new DetailBuyPopupWindow.BuyClickListener() {
                @Override
                public void onBuy() {
                    onTopicBuy(money);
                }
            });
        }
    }


    @Override
    public void change(CouponsModel couponsModel, boolean flag) {
        if (!flag) {

            if (mDetailBuyPopupWindow != null) {
                mDetailBuyPopupWindow.setCouponsModel(couponsModel);
            }

            onShowCouponBottom(couponsModel.getMoney());

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Listens only while resumed, so coupon changes made while paused are not applied.
        ChangeCouponObserver.getInstance().addListener(this);

        mTopBarView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        ChangeCouponObserver.getInstance().removeListener(this);
        mTopBarView.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
        // A failure while destroying the top bar is reported and logged instead of ending teardown
        // with an exception.
        try {
            mTopBarView.destroy();
        } catch (Exception e) {
            Utils.sendReport(e);
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View view) {
        // Clicks before the topic has loaded are ignored, because every branch below reads
        // introduceBean.
        if (introduceBean == null) {
            return;
        }
        switch (view.getId()) {

            case R.id.ivShare:
                showSharePopupWindow(1, introduceBean.getLiveTopicView().getTopic(),
                        introduceBean.getLiveTopicView().getBackgroundUrl(),
                        introduceBean.getLiveTopicView().getBookDescription(),
                        introduceBean.getLiveTopicView().getShareUrl());
                break;
            case R.id.ll_btn:
                // Whitelist access is checked before type. A public topic with isJoin "N" joins
                // first and then opens the studio; a charge topic pays; any other type does
                // nothing.
                if (isWhiteList()) {
                    //立即播放
                    intoTopicStudio();
                    return;
                }

                String type = introduceBean.getLiveTopicView().getType();
                if ("public".equals(type)) {
                    //公开课
                    if (TextUtils.equals(introduceBean.getLiveTopicView().getIsJoin(), "N")) {
                        //报名
                        topicJoin();
                    } else {
                        //去听课
                        intoTopicStudio();
                    }
                } else if ("charge".equals(type)) {
                    //收费课
                    pay();
                }
                break;
        }
    }

    /**
     * 主题报名
     */
    public void topicJoin() {
        // The loading dialog is hidden on both outcomes; only a successful join opens the studio.
        showLoadingDialog("");
        addSubscribe(new NewTopicIntroduceApisImpl().topicJoin(mTopicId).subscribe(
                new ResultSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object joinState) {
                        hideLoadingDialog();
                        intoTopicStudio();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        hideLoadingDialog();
                        if (e instanceof ApiException) {
                            ToastUtil.show(e.getMessage());
                        } else {
                            ToastUtil.show("报名失败");
                        }
                    }
                }
        ));
    }

    private void intoTopicStudio() {
        // The topic style is handed to QLUtil.jump together with the id, which picks where to go.
        String style = introduceBean.getLiveTopicView().getStyle();

        QLUtil.jump(getContext(), style, mTopicId);

    }


    /**
     * The share type comes from the caller; onClick passes 1 along with the topic title,
     * background, description and share URL.
     */
    private void showSharePopupWindow(int shareType, String title, String imageUrl, String desc, String shareUrl) {
        ShareNewsHelper mShareNewsHelper = new ShareNewsHelper(activity);
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle(title);
        shareInfo.setImageUrl(imageUrl);
        shareInfo.setDescription(desc);
        shareInfo.setShareUrl(shareUrl);
        mShareNewsHelper.setShareInfo(shareInfo);
        mShareNewsHelper.show(shareType);
    }

    private void pay() {
        // Visitors are sent to login and no order is placed.
        if (AccountManager.getInstance().isVisitor()) {
            Utils.gotoLogin(activity);
            return;
        }

        String money = introduceBean.getLiveTopicView().getMoney();
        /**
         * 如果优惠卷多于一张使用优惠卷视图 一张则不用
         * */
        if (mCouponList.size() <= 1) {
            onTopicBuy(Double.parseDouble(money));
        } else {
            if (!TextUtils.isEmpty(money)) {
                newTopicBuyWindow(Double.valueOf(money));
                mDetailBuyPopupWindow.showPopupWindow();
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void topicChangeEvent(String topicEvent) {


        // Both payment-success strings reload the topic, which runs the access check again so the
        // button shows the new state; any other string is ignored.
        switch (topicEvent) {
            case "pay_free_success":
            case "command_pay_by_wx":

                //支付成功 刷新界面
                initData();
                break;
        }
    }
}
