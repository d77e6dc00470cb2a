/*
 * Lists courses that members can hear for free, loaded page by page through VipFreeApisImpl into a
 * SuperRecyclerView. loadData takes a mode flag: 1 for the first load or a retry, 2 for
 * pull-to-refresh or a reload after a payment event, and 3 for loading more. mPage and mNetJson
 * are shared across these calls. Non-members see a buy bar with the yearly price that starts a
 * member order through OrderManager. Payment result strings arrive over EventBus in onVipBuyEvent,
 * which reloads page 1, so the activity registers on creation and unregisters in onDestroy.
 */
package com.zenvalor.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.aspect.ClickAspect;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.manager.OrderManager;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.MasterClassCourseBean;
import com.zenvalor.live.model.vip.VipFreeBean;
import com.zenvalor.live.model.vip.VipMemberInfoBean;
import com.zenvalor.live.net.apiserviceimpl.vipcenter.VipFreeApisImpl;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.adapter.VipFreeAdapter;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.util.NetWorkUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.TopBarView;
import com.zenvalor.live.widget.recyclerView.OnMoreListener;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipFreeActivity extends QLActivity {


    private static final String TAG = "VipFreeActivity";
    @BindView(R.id.top_bar)
    TopBarView top_bar;

    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;

    @BindView(R.id.vip_buy_rl)
    RelativeLayout vip_buy_rl;

    @BindView(R.id.fail_ui)
    View fail_ui;

    @BindView(R.id.price_tv)
    TextView price_tv;

    private List<MasterClassCourseBean> mDatas = new ArrayList<>();
    private VipFreeAdapter mAdapter;

    /**
     * 1-based page index sent to getVipFreeCourse. Refresh, retry and payment events reset it to
     * 1. Load-more raises it and lowers it again when that load fails.
     */
    private int mPage = 1;
    /**
     * A page shorter than this means there are no more pages.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * JSON of the page from the mode-1 load. Refreshes compare against it, and only mode 1 updates
     * it.
     */
    private String mNetJson;
    private VipFreeApisImpl mVipFreeImpl;
    /**
     * Read once at creation. When it is null, the price text keeps its layout value.
     */
    private VipMemberInfoBean mVipMemberInfoBean;
    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, VipFreeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_free;
    }

    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        mVipFreeImpl = new VipFreeApisImpl();
        mVipMemberInfoBean = AccountManager.getInstance().getVipMemberInfoBean();
        // Paired with unregister in onDestroy. onVipBuyEvent receives String events on the main
        // thread.
        EventBus.getDefault().register(this);
        initView();
        // Mode 1 creates the adapter. The listeners are attached after this request starts.
        loadData(1);
        initListener();
    }

    private void initListener() {
        recyclerView.setRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                mPage = 1;
                // mPage is reset first because loadData reads it when it builds the request.
                loadData(2);
            }
        });
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                //上拉加载
                mPage++;
                // The page is raised before the request. onFailure lowers it again in mode 3, so a
                // failed load-more repeats the same page next time.
                loadData(3);

            }
        }, 1);

        vip_buy_rl.setOnClickListener(new View.OnClickListener() {

            private static JoinPoint.StaticPart onClickStaticPart = null;
            static {
                initStaticParts();
            }

            // Builds the static part for this listener's onClick. Its static block runs it when
            // the class is first loaded.
            private static void initStaticParts() {
                Factory factory = new Factory("VipFreeActivity.java", VipFreeActivity.class);
                onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvalor.live.ui.activity.VipFreeActivity$3", "android.view.View", "v", "", "void"), 106);
            }
             /**
             * 会员购买
             * @param v
             */
            @Override
            public void onClick(View v) {
                // Each buy tap is first handed to ClickAspect's click, then buyVip runs.
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                ClickAspect.aspectOf().click(joinPoint, v);
                buyVip();
            }
        });

        findViewById(R.id.btn_error).setOnClickListener(new View.OnClickListener() {

            private static JoinPoint.StaticPart onClickStaticPart = null;
            static {
                initStaticParts();
            }

            private static void initStaticParts() {
                Factory factory = new Factory("VipFreeActivity.java", VipFreeActivity.class);
                // Same as the buy listener, but for the retry button's onClick.
                onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvalor.live.ui.activity.VipFreeActivity$4", "android.view.View", "view", "", "void"), 112);
            }

            @Override
            public void onClick(View view) {
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
                ClickAspect.aspectOf().click(joinPoint, view);
                // Retry does nothing while offline. It reloads from page 1, as the list is
                // replaced.
                if (NetWorkUtil.isNetworkConnected()) {
                    mPage = 1;
                    loadData(1);
                }
            }
        });

    }

    private void loadData(int flag) {
        // addSubscribe registers the request's subscription. Both callbacks capture flag, which
        // decides how the page is merged and whether a failure undoes the page step.
        addSubscribe(mVipFreeImpl.getVipFreeCourse(mPage,PAGE_SIZE).subscribe(new ResultSubscriber<VipFreeBean>() {
            @Override
            public void onSuccess(VipFreeBean bean) {
                fail_ui.setVisibility(View.GONE);
                // Without an adapter yet, any load is handled as a first load.
                int mode = mAdapter == null ? 1 : flag;
                switch (mode){
                    case 1:
                        // Only this case creates mAdapter. Cases 2 and 3 call notifyDataSetChanged
                        // on it, so they fall back to this case until a load has succeeded.
                        mDatas.clear();
                        mDatas.addAll(bean.getQualityCourseList());
                        mAdapter = new VipFreeAdapter(mDatas);
                        recyclerView.setAdapter(mAdapter);
                        recyclerView.setLayoutManager(new LinearLayoutManager(VipFreeActivity.this));
                        mNetJson = GsonUtil.getInstance().toJson(bean);
                        recyclerView.hideProgress();
                        break;

                    case 2:
                        // The list is replaced when the refreshed page's JSON differs from the
                        // snapshot or more than one page is shown. Otherwise the current items stay.
                        if (!TextUtils.equals(mNetJson,GsonUtil.getInstance().toJson(bean))
                                || mDatas.size() != bean.getQualityCourseList().size()){
                            mDatas.clear();
                            mDatas.addAll(bean.getQualityCourseList());
                        }
                        // Notified even when the list was kept unchanged.
                        mAdapter.notifyDataSetChanged();
                        break;
                    case 3:
                        // Appends the page after the current items without checking for overlap.
                        mDatas.addAll(bean.getQualityCourseList());
                        mAdapter.notifyDataSetChanged();
                        break;
                }

                // Example: a page of 20 keeps load-more on, and a page of 7 turns it off. A full
                // last page allows one more request, whose empty page then turns it off.
                if (bean.getQualityCourseList().size() < PAGE_SIZE) {
                    recyclerView.setHasMore(false);
                } else {
                    recyclerView.setHasMore(true);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                ToastUtil.shortShow(e.getMessage());
                // Only load-more stepped mPage forward. Refresh, retry and payment reloads had set
                // it to 1.
                if (flag == 3) {
                    mPage--;
                }
                // Shown on any failure, even over a list that is already filled. The next success
                // hides it.
                fail_ui.setVisibility(View.VISIBLE);
                recyclerView.hideProgress();
            }
        }));
    }

    /**
     * 初始化界面
     */
    private void initView() {
            top_bar.setTitle("会员免费听");
        if (AccountManager.getInstance().isMenber()) {
            vip_buy_rl.setVisibility(View.GONE);
        }else {
            vip_buy_rl.setVisibility(View.VISIBLE);
            if (mVipMemberInfoBean!=null) {
                // The price is divided as a float. Example: 19800 gives ¥198.0/年 立即开通.
                price_tv.setText("¥" + mVipMemberInfoBean.getPrice() / (float)100 + "/年 立即开通");
            }
        }
    }


    public void buyVip() {
    QLUtil.collect2BigData(TAG, "freecoure_buy", 0);
    OrderManager orderManager = new OrderManager();
    orderManager.vipMemberOrder();
    // Both callbacks only log. The screen reacts to the payment result in onVipBuyEvent.
    orderManager.setPayCallBack(new OrderManager.PayCallBack() {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipBuyEvent(String orderEvent) {
        //处理支付结果
        switch (orderEvent) {
            case "command_pay_by_wx":
                Log.d(TAG, "支付成功");
                // Marks the account as a member locally, then reads it back to decide the bar's
                // visibility.
                AccountManager.getInstance().getAccountInfo().setIsMember("Y");
                if (AccountManager.getInstance().getAccountInfo().isMenber()){
                    vip_buy_rl.setVisibility(View.GONE);
                }else {
                    vip_buy_rl.setVisibility(View.VISIBLE);
                }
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
        // Every event, matched or not, reloads page 1 in refresh mode. This handler takes any
        // String posted on EventBus, so unrelated strings also cause a reload.
        mPage = 1;
        loadData(2);
    }

    @Override
    protected void onDestroy() {
        // The top bar is released before the EventBus unregister, and both happen before
        // super.onDestroy.
        top_bar.destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
