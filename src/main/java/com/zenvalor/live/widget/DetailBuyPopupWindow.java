/*
 * Shows a purchase popup for a topic or live-room ticket: the base price, plus a payable amount
 * after any selected coupon and, for VIP pricing, a percentage multiplier. The constructors store
 * the price inputs, then initView binds the layout's views and initData renders the prices.
 * setOriginPrice, setCouponsModel and coupon-change events each rerun initData. Tapping the
 * discount row builds a CouponListPopupWindow on first use and shows it. The popup registers with
 * ChangeCouponObserver in showPopupWindow and unregisters in dismiss, and the buy row forwards
 * debounced taps to a BuyClickListener.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.component.buy.ChangeCouponObserver;
import com.zenvalor.live.model.CouponsModel;
import com.zenvalor.live.util.FastClickUtils;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.popupwindow.BasePopupWindow;

import java.text.DecimalFormat;
import java.util.List;

public class DetailBuyPopupWindow extends BasePopupWindow implements ChangeCouponObserver.OnChangeListener {
    /**
     * Only TYPE_TOPIC is tested, so any other value, including TYPE_LIVE, gets the live-room price
     * label.
     */
    public static final int TYPE_LIVE = 10, TYPE_TOPIC = 11;
    TextView id_item_price_text;
    TextView tv_tips;
    private Context mContext;
    TextView mBuyStringView;
    TextView mChannelPriceView;
    RelativeLayout mDiscountAreaView;
    TextView mDiscountView;
    TextView mRealPriceView;
    LinearLayout mBuyArea;
    RelativeLayout mAbsolutelyArea;
    View ll_flexible_area;
    CouponListPopupWindow mCouponListPopupWindow;
    BuyClickListener mBuyClickListener;
    DecimalFormat mDecimalFormat = null;
    double originPrice;
    public int type = TYPE_TOPIC;
    private boolean isVipCount;
    /**
     * Multiplier applied to the payable amount when isVipCount is set; the three-argument
     * constructor leaves it at 1 and isVipCount false.
     */
    private double percent = 1;

    private CouponsModel mCouponsModel;

    public DetailBuyPopupWindow(Context context, double originPrice, int type) {
        super(context);
        this.mContext = context;
        this.originPrice = originPrice;
        this.type = type;
        initView();
        initData();
    }

    public DetailBuyPopupWindow(Context context, double originPrice, int type, boolean isVipCount, double percent) {
        super(context);
        this.mContext = context;
        this.originPrice = originPrice;
        this.type = type;
        // These fields must be assigned before initView runs, since initView picks the tip text
        // from isVipCount and initData uses percent.
        this.isVipCount = isVipCount;
        this.percent = percent;
        initView();
        initData();
    }

    public void setBuyClickListener(BuyClickListener listener) {
        mBuyClickListener = listener;
    }

    public CouponsModel getCouponsModel() {
        return mCouponsModel;
    }


    public interface BuyClickListener {
        void onBuy();
    }

    private void initView() {
        ll_flexible_area = findViewById(R.id.ll_flexible_area);
        ll_flexible_area.setVisibility(View.GONE);
        mAbsolutelyArea = (RelativeLayout) findViewById(R.id.rl_absolutely_area);
        mChannelPriceView = (TextView) findViewById(R.id.tv_channel_price);
        mDiscountView = (TextView) findViewById(R.id.tv_discount);
        mDiscountAreaView = (RelativeLayout) findViewById(R.id.rl_discount_area);
        mRealPriceView = (TextView) findViewById(R.id.tv_real_price);
        mBuyStringView = (TextView) findViewById(R.id.tv_buy_string);
        mBuyArea = (LinearLayout) findViewById(R.id.ll_channel_detail_buy);
        id_item_price_text = (TextView) findViewById(R.id.id_item_price_text);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        // Chosen once at construction; later initData runs do not change this label.
        if (isVipCount) {
            tv_tips.setText("会员优惠价");
        } else {
            tv_tips.setText("还需要支付");
        }
        mDiscountAreaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list popup is created once and reused, so the selected id passed at creation
                // applies only to the first tap; setCouponList updates it afterwards.
                createCouponPopup();
                mCouponListPopupWindow.showPopupWindow();
            }
        });
    }

    public void setOriginPrice(double originPrice) {
        this.originPrice = originPrice;
        initData();
    }

    private void initData() {
        // Must exist before handleCoupon, which formats the payable amount with it.
        mDecimalFormat = new DecimalFormat("0.00");
        //价格
        double price = Utils.div(originPrice, 100, 2);
        // Example: if Utils.div returns 19.9, the label reads ¥19.90, because the "0.00" pattern
        // pads to two decimals.
        String channelPrice = "¥" + mDecimalFormat.format(price);
        mChannelPriceView.setText(channelPrice);
        mAbsolutelyArea.setVisibility(View.VISIBLE);
        if (type == TYPE_TOPIC) {
            id_item_price_text.setText("话题票价");
        } else {
            id_item_price_text.setText("直播间票价");
        }
        handleCoupon(mCouponsModel, mDiscountAreaView, mDiscountView, mRealPriceView, price);
        mBuyStringView.setText("支付");
        // The listener is replaced on every initData run; onBuy fires only when FastClickUtils
        // does not report a fast click and a listener is set.
        mBuyArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    if (mBuyClickListener != null) {
                        mBuyClickListener.onBuy();
                    }
                }
            }
        });
    }

    @Override
    public View onCreatePopupView() {
        View viewHeader = createPopupById(R.layout.pop_channel_detail_buy);
        return viewHeader;
    }


    @Override
    public View initAnimaView() {
        return null;
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }


    public void setCouponsModel(CouponsModel mCouponsModel) {
        this.mCouponsModel = mCouponsModel;
        initData();
    }

    private void createCouponPopup() {
        if (mCouponListPopupWindow == null) {
            mCouponListPopupWindow = new CouponListPopupWindow(mContext, getSelectedCouponId());
        }
    }

    private String getSelectedCouponId() {
        return mCouponsModel != null ? mCouponsModel.getId() : "";
    }

    public void setCouponList(List<CouponsModel> couponsList) {
        createCouponPopup();
        // Keeps the list's highlighted item in step with the coupon currently applied before the
        // list contents are replaced.
        if (mCouponsModel != null) {
            mCouponListPopupWindow.setSelectId(mCouponsModel.getId());
        }
        mCouponListPopupWindow.setList(couponsList);
    }

    /**
     * Subtracts the coupon amount first, then applies the VIP percent; a coupon worth more than
     * the price yields 0 and skips the percent step. Example: price 50.00, coupon 10.00, VIP
     * percent 0.8 gives (50 - 10) * 0.8 = 32.00, while the same VIP case without a coupon gives
     * 40.00.
     */
    private double getRealPrice(CouponsModel couponsModel, double coursePrice) {
        double realPrice;
        if (couponsModel != null) {
            //优惠券金额
            double moneyDiscount = Utils.div(couponsModel.getMoney(), 100, 2);
            if (coursePrice >= moneyDiscount) {
                realPrice = coursePrice - moneyDiscount;
                if (isVipCount) realPrice = Utils.div(realPrice * percent, 1, 2);
            } else {
                realPrice = 0;
            }
        } else {
            realPrice = coursePrice;
            if (isVipCount) realPrice = Utils.div(percent * coursePrice, 1, 2);
        }
        return realPrice;

    }

    private void handleCoupon(CouponsModel couponsModel, View discountAreaView, TextView discountView, TextView realPriceView, double coursePrice) {
        double realPrice = getRealPrice(couponsModel, coursePrice);
        String realPriceString = "¥" + mDecimalFormat.format(realPrice);
        // The discount row, and with it the way into the coupon list, is visible only while a
        // coupon model is set.
        if (couponsModel != null) {
            discountAreaView.setVisibility(View.VISIBLE);
            setDiscountView(couponsModel, discountView);
        } else {
            discountAreaView.setVisibility(View.GONE);
        }
        realPriceView.setText(realPriceString);
    }

    /**
     * 设置优惠券文字
     *
     * @param couponsModel
     * @param discountViewTemp
     */
    private void setDiscountView(CouponsModel couponsModel, TextView discountViewTemp) {
        if (couponsModel != null) {
            double money = Utils.div(couponsModel.getMoney(), 100, 2);
            // A non-positive amount is shown as not using a coupon; otherwise the amount is
            // appended as a Java double, so 5 prints as 5.0.
            if (money > 0) {
                discountViewTemp.setText(ResourceHelper.getString(R.string.channel_detail_buy_discount_text) +
                        money);
            } else {
                discountViewTemp.setText("不使用优惠券");
            }
        }
    }

    @Override
    public void change(CouponsModel couponsModel, boolean isChanged) {
        // Only events with isChanged false are taken; the coupon is stored and the whole popup
        // re-rendered.
        if (!isChanged) {
            mCouponsModel = couponsModel;
            initData();
        }
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        // Paired with the removal in dismiss, so coupon changes reach this popup while it is on
        // screen.
        ChangeCouponObserver.getInstance().addListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ChangeCouponObserver.getInstance().removeListener(this);
    }

}
