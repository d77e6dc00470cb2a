/*
 * Shows a live room's membership purchase page: a list of detail items, a buy button and the
 * discount from any selected coupon. Intent extras are handed to presenter setters before the
 * first loadData. The presenter then drives the page through onInitSuccess, onInitFails,
 * onSetTitle, onSetBuyText and onShowCouponOpen, while the adapter renders the presenter's detail
 * list. Buying sends visitors to login. When there are zero or one charge configs the order is
 * submitted at once; otherwise a popup priced from the checked config opens. Coupon changes arrive
 * from ChangeCouponObserver while the screen is resumed and from getCouponListSuccess, and each
 * one refreshes the discount label.
 */
package com.zenvalor.live.ui.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.component.buy.ChangeCouponObserver;
import com.zenvalor.live.config.UrlBuilder;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.CouponsModel;
import com.zenvalor.live.model.ListVipDetailModel;
import com.zenvalor.live.model.live.LiveChargeModel;
import com.zenvalor.live.presenter.LiveVipDetailPresenter;
import com.zenvalor.live.presenter.view.CouponListView;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.ui.adapter.VipDetailAdapter;
import com.zenvalor.live.ui.listener.ILiveVipClickListener;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.DetailBuyPopupWindow;

import java.util.List;

public class LiveVipDetailActivity extends BaseActivity<CouponListView, LiveVipDetailPresenter> implements View.OnClickListener, ChangeCouponObserver.OnChangeListener ,CouponListView{

    /**
     * These values must match the literal keys written by newIntent.
     */
    private static final String KEY_LIVE_ID = "live_id";
    private static final String KEY_COUPON_ID="coupon_id";
    private static final String KEY_CH="ch";
    private static final String KEY_SOURCE="source_key";
    private static final String KEY_PAY_TYPE="pay_type";
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    @BindView(R.id.error_view)
    public View mErrorView;

    @BindView(R.id.favorable)
    public TextView favorable;

    @BindView(R.id.success_view)
    public View mSuccessView;

    @BindView(R.id.btn_promotion_code_pass_way)
    public View mBtnCodePassWay;

    @BindView(R.id.text_title)
    public TextView mTitle;

    @BindView(R.id.view_buy_vip)
    public View view_buy_vip;

    @BindView(R.id.b_operate_area)
    public View mBOperateArea;

    @BindView(R.id.btn_buy)
    public TextView mBtnBuy;

    @BindView(R.id.c_operate_area)
    public View mCOperateArea;


    private String mLiveId;
    private String mCh;
    private String mCouponId;
    private String mSourceKey;
    private String mPayType;

    private VipDetailAdapter mAdapter;



    /**
     * A null argument is still stored under its key, so hasExtra returns true for it and the field
     * ends up null all the same.
     */
    public static Intent newIntent(Context context,String id,String couponId,String ch,String payType,String sourceKey ){
        Intent intent=new Intent(context,LiveVipDetailActivity.class);
        intent.putExtra("live_id",id);
        intent.putExtra("coupon_id",couponId);
        intent.putExtra("ch",ch);
        intent.putExtra("source_key",sourceKey);
        intent.putExtra("pay_type",payType);
        return intent;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_vip_detail;
    }

    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        mLiveId=getIntent().getStringExtra(KEY_LIVE_ID);
        // An absent optional extra leaves its field null, and that null is what the presenter
        // receives.
        if (getIntent().hasExtra(KEY_CH)){
            mCh=getIntent().getStringExtra(KEY_CH);
        }

        if (getIntent().hasExtra(KEY_COUPON_ID)){
            mCouponId=getIntent().getStringExtra(KEY_COUPON_ID);
        }
        if (getIntent().hasExtra(KEY_SOURCE)){
            mSourceKey=getIntent().getStringExtra(KEY_SOURCE);
        }

        if (getIntent().hasExtra(KEY_PAY_TYPE)){
            mPayType=getIntent().getStringExtra(KEY_PAY_TYPE);
        }

        // The presenter must be configured before initData runs loadData at the end of this
        // method.
        mPresenter.setInitialCouponId(mCouponId);
        mPresenter.setShareSource(mCh);
        mPresenter.setExtra(mPayType);
        mPresenter.setSourceType(mSourceKey);
        mPresenter.setVipId(mLiveId);



        // The adapter reads the presenter's detail list; onInitSuccess and onCheck call
        // notifyDataSetChanged after that list's contents change.
        mAdapter = new VipDetailAdapter(mPresenter.getVipDetails(),newLiveVipClickListener());
        mRecyclerView.setAdapter(mAdapter);
        // A layout manager is added only when the layout did not already set one.
        if (mRecyclerView.getLayoutManager() == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        }

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_error).setOnClickListener(this);
        findViewById(R.id.btn_b_promotion_code_pass_way).setOnClickListener(this);
        findViewById(R.id.setting).setOnClickListener(this);
        mBtnCodePassWay.setOnClickListener(this);
        view_buy_vip.setOnClickListener(this);


        initData();
    }

    private ILiveVipClickListener newLiveVipClickListener() {

        return new ILiveVipClickListener() {
            @Override
            public void onCheck(String id) {

                // Only type-3 items hold a LiveChargeModel.Configs. The matching one is checked
                // and all others are unchecked. Because of the continue, setSelectedConfigId() runs
                // only for the match.
                for (ListVipDetailModel vipDetailModel : mPresenter.getVipDetails()) {
                    // type 3: charge config item
                    if (vipDetailModel.getType() == 3) {
                        // The cast holds because type 3 items are taken to carry a charge config
                        // as their object.
                        LiveChargeModel.Configs object = (LiveChargeModel.Configs) vipDetailModel.getObject();
                        if (object.getId().equals(id)) {
                            object.setCheck(true);
                            if (mDetailBuyPopupWindow!=null){
                                // The popup exists only after a buy tap or a coupon list has
                                // created it, and from then on its origin price follows the
                                // checked config. The amount must be a numeric string or
                                // parseDouble throws.
                                mDetailBuyPopupWindow.setOriginPrice(Double.parseDouble(object.getAmount()));
                            }
                        } else {
                            object.setCheck(false);
                            continue;
                        }
                        mPresenter.setSelectedConfigId(id);
                    }
                }
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onStartLiveHome() {
                LiveHomeActivity.start(LiveVipDetailActivity.this,mLiveId);

            }

            @Override
            public void onMemberClick() {
                // Only a creator or manager opens the join-list page, and the tap does nothing for
                // anyone else.
                boolean jumpToActivation = mPresenter.isCreatorOrManager();

               if (jumpToActivation){
                    WebViewBrowser.startWebView(LiveVipDetailActivity.this, UrlBuilder.getVipJoinListUrl(mLiveId));
                }
            }
        };
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen, for example from one of the web pages it opens, reloads the
        // data without the loading dialog.
        mPresenter.loadData();

    }



    private void initData() {
        showLoadingDialog("");
        mPresenter.loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered only between onResume and onPause, so coupon changes made
        // while paused are not delivered here.
        ChangeCouponObserver.getInstance().addListener(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        ChangeCouponObserver.getInstance().removeListener(this);
    }


    @Override
    protected LiveVipDetailPresenter createPresenter() {
        return new LiveVipDetailPresenter();
    }

    @Override
    public void showError(String msg) {
        hideLoadingDialog();
        ToastUtil.shortShow(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_promotion_code_pass_way:
                WebViewBrowser.startWebView(LiveVipDetailActivity.this, UrlBuilder.getVipCouponChannelUrl(mLiveId));
                break;
            case R.id.view_buy_vip:
                if (AccountManager.getInstance().isVisitor()) {
                    Utils.gotoLogin(this);
                } else {
                    // With 0 or 1 configs the order is submitted directly. With 3 configs the
                    // popup opens at the checked config's price, and nothing happens if no config
                    // is checked.
                    if (getConfigCount() <= 1) {
                        showLoadingDialog("");
                        mPresenter.submitOrder();
                    } else {
                        LiveChargeModel.Configs configs1 = mPresenter.getCheckedConfig();
                        if (configs1!=null){
                            // newTopicBuyWindow builds the window only on the first call, so later
                            // calls keep the existing window and its earlier price.
                            newTopicBuyWindow(Double.parseDouble(configs1.getAmount()));//显示付费窗口
                            mDetailBuyPopupWindow.showPopupWindow();
                        }
                    }
                }
                break;
            case R.id.btn_b_promotion_code_pass_way:
                WebViewBrowser.startWebView(LiveVipDetailActivity.this, UrlBuilder.getVipCouponCodeListUrl(mLiveId));
                break;

            case R.id.setting:
                WebViewBrowser.startWebView(LiveVipDetailActivity.this, UrlBuilder.getVipConfigUrl(mLiveId));
                break;
            case R.id.btn_error:
                initData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onInitSuccess() {
        hideLoadingDialog();
        mSuccessView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);


        // The discount label is refreshed before the list, so it matches the coupon the presenter
        // holds after loading.
        setFavorable();



        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onInitFails() {
        hideLoadingDialog();
        mSuccessView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSetBuyText(String Text) {
        mBtnBuy.setText(Text);

    }

    @Override
    public void onShowCouponOpen(int visibility) {
       mBtnCodePassWay.setVisibility(visibility);

    }

    @Override
    public void onSetTitle(String title, boolean isBOperate) {
        mTitle.setText(title);
        if (isBOperate) {
            mBOperateArea.setVisibility(View.VISIBLE);
            mCOperateArea.setVisibility(View.GONE);
        } else {
            mBOperateArea.setVisibility(View.GONE);
            mCOperateArea.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void getCouponListSuccess(List<CouponsModel> list) {

        // An empty coupon list leaves both the popup and the label unchanged.
        if (list.size()>0){
            LiveChargeModel.Configs configs=mPresenter.getCheckedConfig();
            if (configs!=null){
                newTopicBuyWindow(Double.parseDouble(configs.getAmount()));

                // The popup receives the presenter's current coupon and the full list to choose
                // from.
                mDetailBuyPopupWindow.setCouponsModel(mPresenter.getCoupon());
                mDetailBuyPopupWindow.setCouponList(list);
            }

            setFavorable();

        }

    }

    @Override
    public void change(CouponsModel couponsModel, boolean isSelected) {
        // The chosen coupon is stored in the presenter, and the label is recomputed from that
        // stored coupon.
        mPresenter.setCoupon(couponsModel);
        setFavorable();
    }


    private void setFavorable() {
        // The label shows only when a coupon is held and its money is above zero, and the money
        // passes through Utils.div with 100 and 2 before it is displayed.
        if (mPresenter.getCoupon()!=null && mPresenter.getCoupon().getMoney() > 0) {
            double i=Utils.div(mPresenter.getCoupon().getMoney(),100,2);
            favorable.setVisibility(View.VISIBLE);
            favorable.setText("(已优惠 ¥"+i +"元)");
        } else {
            favorable.setVisibility(View.GONE);

        }

    }

    /**
     * Number of charge configs: the presenter lists each one as a type-3 item (buyers) or a type-6
     * item (creator or manager).
     */
    private int getConfigCount() {
        int count = 0;
        for (ListVipDetailModel item : mPresenter.getVipDetails()) {
            // For example, two type 3 items and one type 6 item count as 3, so buying opens the
            // popup.
            if (item.getType() == 3 || item.getType() == 6) {
                count++;
            }
        }
        return count;
    }

    /**
     * This field stays null until the buy path or the coupon list first needs it, and afterwards
     * that single instance is reused by onCheck, the buy button and coupon updates.
     */
    DetailBuyPopupWindow mDetailBuyPopupWindow;
    private void newTopicBuyWindow(double mPrice) {
        if (mDetailBuyPopupWindow == null) {
            mDetailBuyPopupWindow = new DetailBuyPopupWindow(this, mPrice, 10);//初始化付费窗口
            mDetailBuyPopupWindow.setBuyClickListener(new DetailBuyPopupWindow.BuyClickListener() {
                @Override
                public void onBuy() {
                    showLoadingDialog("");
                    // The popup closes before the order is submitted, and the loading dialog stays
                    // up while the request runs.
                    mDetailBuyPopupWindow.dismiss();
                    mPresenter.submitOrder();
                }
            });
        }
    }
}
