/*
 * Shows the VIP center: a list filled from center data, and either a buy bar with the price for
 * non-members or a join-group entry for members. onCreateBaseView registers for EventBus and sets
 * up the views. It then reads the business id and type from the intent into static fields and
 * starts two independent requests, for page data and for member info. Member info is mirrored into
 * AccountManager and then either passed to a registered callback or used to show the price. A
 * WeChat pay success event reloads the page, and a WeChat subscribe response is forwarded to the
 * server.
 */
package com.zenvalor.live.ui.activity.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.zenvalor.live.R;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.config.PushConstants;
import com.zenvalor.live.event.WxResponseHolder;
import com.zenvalor.live.manager.OrderManager;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.vip.VipCenterBean;
import com.zenvalor.live.model.vip.VipMemberInfoBean;
import com.zenvalor.live.net.apiserviceimpl.vipcenter.VipCenterApisImpl;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.activity.LoginMainActivity;
import com.zenvalor.live.ui.activity.MasterClassActivity;
import com.zenvalor.live.ui.adapter.vip.VipCenterAdapter;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.TopBarView;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipCenterActivity extends QLActivity {

    private static final String TAG = "VipCenterActivity";
    private VipMemberInfoBean mVipMemberInfoBean;

    /**
     * Puts the business id and type into the intent as extras. Unlike the overload below, it never
     * adds FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a
     * non-activity context.
     */
    public static void startThisActivity(Context pContext, String businessId, String businessType) {
        Intent pIntent = new Intent(pContext, VipCenterActivity.class);
        pIntent.putExtra(BUSINESS_ID, businessId);
        pIntent.putExtra(BUSINESS_TYPE, businessType);
        pContext.startActivity(pIntent);
    }

    private static final String BUSINESS_ID = "businessId";
    private static final String BUSINESS_TYPE = "businessType";

    @BindView(R.id.vip_center_rv)
    RecyclerView vip_center_rv;
    @BindView(R.id.vip_center_buy_vip_layout)
    View vip_center_buy_vip_layout;
    @BindView(R.id.vip_enter_group_ll)
    View vip_enter_group_ll;
    @BindView(R.id.error_view)
    public View error_view;
    @BindView(R.id.top_bar)
    TopBarView top_bar;
    @BindView(R.id.vip_buy_price_tv)
    TextView vip_buy_price_tv;

    private VipCenterAdapter mAdapter;

    /**
     * The field is static and public, so it is shared by every instance and readable elsewhere.
     * Each onCreateBaseView overwrites it with the intent extra, which is null when the activity
     * was started without extras.
     */
    public static String sBusinessId = "";
    private static String sBusinessType = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_center;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static void startThisActivity(Context pContext) {
        Intent pIntent = new Intent(pContext, VipCenterActivity.class);
        // A context that is not a QLActivity gets NEW_TASK added. This overload sets no business
        // extras, so both later read as null.
        if (!(pContext instanceof QLActivity)) pIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pContext.startActivity(pIntent);
    }

    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        // Registering happens before the requests start, so payment and WeChat events posted while
        // the page loads reach the @Subscribe methods.
        registerEventBus();
        initView();
        Intent pIntent = getIntent();
        sBusinessId = pIntent.getStringExtra(BUSINESS_ID);
        sBusinessType = pIntent.getStringExtra(BUSINESS_TYPE);
        getData(sBusinessId, sBusinessType);
    }

    /**
     * Holds the last scroll state reported by the listener in initView; it is -1 until the first
     * state change.
     */
    int scroleState = -1;

    @Override
    protected void initStatusBar() {
        setStatusBarColor(getResources().getColor(R.color.color_E5D0BE), false);
    }

    private void initView() {
        top_bar.setTitleCenter("会员中心");
        top_bar.setBackground(R.color.color_E5D0BE);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        vip_center_rv.setLayoutManager(linearLayoutManager);
        mAdapter = new VipCenterAdapter(this);
        vip_center_rv.setAdapter(mAdapter);
        vip_center_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scroleState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The bar colour follows the list. When dy > 0 and item 1 is the first completely
                // visible item, the status bar and top bar turn white, with true passed as the
                // second argument. Otherwise, when item 0 is completely visible, both go back to
                // the beige colour with false. Any other position leaves the colour unchanged.
                super.onScrolled(recyclerView, dx, dy);
                //当前完全可见第一条数据位置
                int topItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                //用dy判断向上滑动
                if (dy > 0) {
                    //如果当前测根布局上边缘不在顶部且当前第一条不可见
                    if (topItem == 1) {

                        setStatusBarColor(getResources().getColor(R.color.white), true);

                        top_bar.setBackground(R.color.white);

                    }
                } else {
                    //如果当前测根布局上边缘不在顶部且第一个完全可见
                    if (topItem == 0) {
                        setStatusBarColor(getResources().getColor(R.color.color_E5D0BE), false);

                        top_bar.setBackground(R.color.color_E5D0BE);
                    }
                }

            }
        });
    }

    /**
     * The loading dialog is shown once but hidden only by the page data callbacks. Member info
     * loads independently, and the two responses may arrive in either order.
     */
    private void getData(String businessId, String businessType) {
        showLoadingDialog("");
        getViewData(businessId, businessType);
        getVipMemberInfo();
    }

    private void getViewData(String businessId, String businessType) {
        addSubscribe(
                new VipCenterApisImpl().requestVipCenterData(businessId, businessType)
                        .subscribe(new ResultSubscriber<VipCenterBean>() {
                            @Override
                            public void onSuccess(VipCenterBean vipCenterBean) {
                                onViewDataGetSuccess(vipCenterBean);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                onViewDataGetFail();
                            }
                        }));
    }

    /**
     * Only onSuccess is overridden, so a failed member info request falls back to
     * ResultSubscriber's default handling.
     */
    private void getVipMemberInfo() {
        addSubscribe(
                new VipCenterApisImpl().requestVipMemberInfo().subscribe(new ResultSubscriber<VipMemberInfoBean>() {
                    @Override
                    public void onSuccess(VipMemberInfoBean data) {
                        mVipMemberInfoBean = data;
                        updateAccountManager(data);
                        // 会员状态为变化，使用会员头部回调接口
                        if (data.getLevel() != -1 && mMemberInfoCallBack != null) {
                            mMemberInfoCallBack.onMemberInfoUpDate(data);
                        } else {
                            String priceTemp = "" + new DecimalFormat("0.00").format(Utils.div(data.getPrice(), 100.0, 2));
                            vip_buy_price_tv.setText(priceTemp);
                        }
                    }
                })
        );
    }

    /**
     * Mirrors member info into AccountManager: isMember is saved as "N" for level -1 and "Y"
     * otherwise, followed by the expiry time and the gift count.
     */
    private void updateAccountManager(VipMemberInfoBean data) {
        AccountManager.getInstance().setVipMemberInfoBean(data);
        if (data.getLevel() != -1) {
            AccountManager.getInstance().saveIsMember("Y");
        } else {
            AccountManager.getInstance().saveIsMember("N");
        }
        AccountManager.getInstance().setVipExpireTime(data.getExpireTime());
        AccountManager.getInstance().setVipgiftNum(data.getGiftNum());
    }

    /**
     * The bottom bar is chosen from the adapter's status after the new data is set. A status of -1
     * shows the buy layout and wires its button; any other status hides the buy layout and shows
     * the join-group entry. The listeners are assigned again on each reload.
     */
    private void onViewDataGetSuccess(VipCenterBean vipCenterBean) {
        Log.d(TAG, "onInitSuccess");
        hideLoadingDialog();
        error_view.setVisibility(View.GONE);
        mAdapter.setViewData(vipCenterBean);
        if (mAdapter.getVipStatus() == -1) {
            vip_center_buy_vip_layout.setVisibility(View.VISIBLE);
            findViewById(R.id.vipcenter_buy_vip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QLUtil.collect2BigData("VipCenterActivity", "vipcenter__buy", 0);
                    buyVip();
                }
            });
        } else {
            vip_center_buy_vip_layout.setVisibility(View.GONE);
            vip_enter_group_ll.setVisibility(View.VISIBLE);
            vip_enter_group_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QLUtil.collect2BigData("VipCenterActivity", "vipcenter__joinin", 0);
                    enterVipGroup();
                }
            });
        }
    }

    /**
     * The error view contains btn_error, whose click reaches reloadData through the binding.
     */
    private void onViewDataGetFail() {
        hideLoadingDialog();
        error_view.setVisibility(View.VISIBLE);
        Log.d(TAG, "onInitFails");
    }

    /**
     * Visitors are sent to the login screen; everyone else starts a member order through
     * OrderManager, whose callbacks here only log.
     */
    public void buyVip() {
        if (AccountManager.getInstance().isVisitor()) {
            showLoginActivity();
        } else {
            OrderManager manager = new OrderManager();
            manager.vipMemberOrder();
            manager.setPayCallBack(new OrderManager.PayCallBack() {
                @Override
                public void getOrderSuccess() {
                    Log.d(TAG, "下单成功");
                }

                @Override
                public void getOrderFail() {
                    Log.d(TAG, "下单失败");
                }
            });
        }
    }

    private void showLoginActivity() {
        Intent intent = new Intent(this, LoginMainActivity.class);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipBuyEvent(String pCommand) {
        // Payment results arrive as plain String events. Only "command_pay_by_wx" reloads the
        // page; cancel and failure only log, and unknown strings are ignored.
        switch (pCommand) {
            case "command_pay_by_wx":
                Log.d(TAG, "支付成功");
                // This reloads with the business id and type from the launching intent.
                getData(getIntent().getStringExtra(BUSINESS_ID), getIntent().getStringExtra(BUSINESS_TYPE));
                break;
            case "cancel_pay":
                Log.d(TAG, "支付取消");
                break;
            case "pay_fail":
                Log.d(TAG, "支付失败");
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.btn_error)
    public void reloadData() {
        // Reads the extras from the intent again instead of using the static fields, which another
        // instance may have overwritten.
        getData(getIntent().getStringExtra(BUSINESS_ID), getIntent().getStringExtra(BUSINESS_TYPE));
    }

    private void enterVipGroup() {
        // The same request code is later compared with resp.scene in onWxSubscribeEvent, to pick
        // out the response that belongs to this request.
        Utils.sendWXReq(PushConstants.requestCodeFirst);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxSubscribeEvent(WxResponseHolder pholder) {
        Log.d(TAG, "onWxSubscribeEvent");
        // The cast assumes that each WxResponseHolder delivered here holds a
        // SubscribeMessage.Resp. Only a response whose scene equals requestCodeFirst is forwarded
        // to the server.
        SubscribeMessage.Resp resp = (SubscribeMessage.Resp) pholder.getResponse();
        if (resp.scene == PushConstants.requestCodeFirst) {
            new VipCenterApisImpl().sendWxSubscribe(PushConstants.memberType,
                    resp.openId, resp.templateID, resp.action, resp.reserved, resp.scene)
                    .subscribe(new ResultSubscriber<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            Log.d(TAG, "onSuccess: " + data);
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                        }
                    });
        }
    }

    /**
     * Stays null unless setMemberInfoCallBack is called. When it is set, member updates for non -1
     * levels go to it instead of the price text.
     */
    private MemberInfoCallBack mMemberInfoCallBack;

    public void setMemberInfoCallBack(MemberInfoCallBack pMemberInfoCallBack) {
        mMemberInfoCallBack = pMemberInfoCallBack;
    }

    public interface MemberInfoCallBack {
        void onMemberInfoUpDate(VipMemberInfoBean memberInfo);
    }

    /**
     * onActivityResult matches this request code, and reloads only when it comes back together
     * with MasterClassActivity.MASTER_RESULT_CODE.
     */
    public static final int MASTER_REQUEST_CODE = 1;

    public VipMemberInfoBean getVipMemberInfoBean() {
        return mVipMemberInfoBean;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MASTER_REQUEST_CODE) {
            Log.d(TAG, "大师课页面返回");
            if (resultCode == MasterClassActivity.MASTER_RESULT_CODE) {
                // This reload passes empty strings for the business id and type rather than the
                // intent extras.
                getData("", "");
            }
        }
    }

}
