/*
 * Shows a bottom popup with a channel's purchase price and places the order for it. The
 * constructor reads the member flags, registers with EventBus and inflates the layout. initData
 * then builds one of two layouts from the channel's charge type: a single fixed price, or a
 * two-per-row grid of month plans. Coupon changes come through setCouponModel or the
 * ChangeCouponObserver listener added in showOnBottom, and they recompute the shown price and the
 * stored flexible price. Model prices and coupon amounts are divided by 100 for display and
 * multiplied by 100 before ordering. A zero amount places a free order; any other amount places a
 * paid order.
 */
package com.zenvalor.live.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.aspect.TestAspect;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.buy.ChangeCouponObserver;
import com.zenvalor.live.manager.OrderManager;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.CouponsModel;
import com.zenvalor.live.model.channel.ChargeConfigsModel;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.util.FastClickUtils;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.ScreenUtils;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to ChangeCouponObserver only from showOnBottom until dismissal, when
 * PopupDismissListener removes it again.
 */
public class ChannelDetailBuyPopupWindow extends PopupWindow implements ChangeCouponObserver.OnChangeListener {
    private Context mContext;
    RelativeLayout mAbsolutelyArea;
    LinearLayout mFlexibleArea;
    TextView mChannelPriceView;
    TextView mDiscountView;
    RelativeLayout mDiscountAreaView;
    TextView mRealPriceView;
    TextView mBuyStringView;
    TextView tv_tips;
    LinearLayout mMonthPriceArea;
    private View mRootView;
    /**
     * Alpha applied to the host activity's window while the popup shows; dismissal restores it to
     * 1.
     */
    private float default_transparency = 0.5f;
    LinearLayout mBuyArea;
    double mDiscount = 0;
    /**
     * Set in initData before either layout builder runs. The "0.00" pattern keeps two fixed
     * decimals, so 12.5 is shown as 12.50.
     */
    DecimalFormat mDecimalFormat = null;
    /**
     * initData compares the channel's charge type with these two values; any other type leaves
     * both price areas unpopulated.
     */
    public static final String CHARGE_TYPE_ABSOLUTELY = "absolutely";
    public static final String CHARGE_TYPE_FLEXIBLE = "flexible";
    private NewChannelHomeModel.ChannelBean mChannelSingleBean;
    private CouponsModel mCouponsModel;
    CouponListPopupWindow mCouponListPopupWindow;
    private String mShareKey;
    String ch;
    String payType;
    String sourceKey;
    /**
     * Plan text views tagged with their 1-based position, used by initCheckItem to move the
     * highlight; the hidden padding cell is never added.
     */
    List<TextView> mTextViewList = new ArrayList<>();
    /**
     * 0-based index into the channel's charge configs for the selected plan; handlerCoupon prices
     * this entry.
     */
    private int mSelectIndex = 0;
    /**
     * True when the member level is not -1 and the member block is shown; it is computed again in
     * pay.
     */
    private boolean isVipCount;
    /**
     * Member multiplier applied to prices, e.g. 0.8 turns 50.00 into 40.00.
     */
    private double percent;
    LoadingDialog mLoading;

    /**
     * Full-screen variant: width and height both match the parent.
     */
    public ChannelDetailBuyPopupWindow(Context mContext, NewChannelHomeModel.ChannelBean
            mChannelSingleBean) {
        this(mContext, mChannelSingleBean, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public ChannelDetailBuyPopupWindow(Context mContext, NewChannelHomeModel.ChannelBean
            mChannelSingleBean, int mWidth, int mHeight) {
        this.mChannelSingleBean = mChannelSingleBean;
        // Must be computed before initView, which picks the tips label from it; the bean and its
        // member block are read without null checks.
        isVipCount = this.mChannelSingleBean.getMember().getLevel() != -1 && this.mChannelSingleBean.getMember().getIsShow();
        percent = this.mChannelSingleBean.getMember().getPercent();
        this.mContext = mContext;
        this.mLoading = new LoadingDialog(mContext);
        setWidth(mWidth);
        // Registers for onPayEvent; destroy unregisters.
        EventBus.getDefault().register(this);
        setHeight(mHeight);
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.mypopwindow_anim_style);
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(new PopupDismissListener());
        // initView must run first, because initData prices views found there and sets mRootView as
        // the content.
        initView(mContext);
        initData();


    }

    /**
     * Passed to both free and paid order calls, so it must be set before the user buys.
     */
    public void setCh(String ch) {
        this.ch = ch;
    }

    /**
     * Sent as the pay type to free orders, and to paid orders unless the user is a member.
     */
    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * refToken is sent as sourceKey to both order kinds; shareKey goes only to the paid
     * channelOrder.
     */
    public void setKey(String refToken, String shareKey) {
        this.sourceKey = refToken;
        this.mShareKey = shareKey;
    }

    private void initView(Context mContext) {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.pop_channel_detail_buy, null);
        mAbsolutelyArea = (RelativeLayout) mRootView.findViewById(R.id.rl_absolutely_area);
        mFlexibleArea = (LinearLayout) mRootView.findViewById(R.id.ll_flexible_area);

        mChannelPriceView = (TextView) mRootView.findViewById(R.id.tv_channel_price);
        mDiscountView = (TextView) mRootView.findViewById(R.id.tv_discount);
        mDiscountAreaView = (RelativeLayout) mRootView.findViewById(R.id.rl_discount_area);
        mRealPriceView = (TextView) mRootView.findViewById(R.id.tv_real_price);
        mBuyStringView = (TextView) mRootView.findViewById(R.id.tv_buy_string);
        tv_tips = (TextView) mRootView.findViewById(R.id.tv_tips);
        mMonthPriceArea = (LinearLayout) mRootView.findViewById(R.id.ll_month_price_area);
        mBuyArea = (LinearLayout) mRootView.findViewById(R.id.ll_channel_detail_buy);
        // Tapping the space outside the panel closes the popup.
        mRootView.findViewById(R.id.space).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Opens the coupon list, creating it on first use.
        mDiscountAreaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createCouponPopup();
                mCouponListPopupWindow.showPopupWindow();
            }
        });
        // The label text depends on whether member pricing applies.
        tv_tips.setText(isVipCount ? "会员优惠价" : "还需要支付");
    }

    /**
     * Fixed pricing uses only the first charge config, with its discount price when discounting is
     * on.
     */
    private void handleAbsolutelyView() {
        mAbsolutelyArea.setVisibility(View.VISIBLE);
        mFlexibleArea.setVisibility(View.GONE);
        double channelOriginPrice = getChannelPrice(mChannelSingleBean.getChargeConfigs().get(0));
        String channelPrice = "¥" + mDecimalFormat.format(channelOriginPrice);
        mChannelPriceView.setText(channelPrice);
        handleCoupon(mCouponsModel, mDiscountAreaView, mDiscountView, mRealPriceView, channelOriginPrice);
        getRealPrice(mCouponsModel, channelOriginPrice);
        mBuyStringView.setText("支付");

        // The button calls buy, which reprices at click time, so a coupon chosen later is still
        // applied.
        mBuyArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy();
            }
        });
    }

    /**
     * Prices the first config with the current coupon and member percent, converts yuan to integer
     * cents and hands off to handlerAbsolutePay. Rapid repeat taps are dropped by FastClickUtils.
     */
    public void buy() {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        double channelOriginPrice = getChannelPrice(mChannelSingleBean.getChargeConfigs().get(0));
        double realPrice = getRealPrice(mCouponsModel, channelOriginPrice);
        // Converts to cents; intValue drops any fraction, e.g. 19.90 gives 1990.
        int intRealPrice = new Double(Utils.multiply(realPrice, 100)).intValue();
        String chargeConfigsId = mChannelSingleBean.getChargeConfigs().get(0).getId();
        // Without a coupon, empty strings are sent as the coupon id and type.
        if (mCouponsModel != null) {
            handlerAbsolutePay(intRealPrice, chargeConfigsId, mCouponsModel.getId(), mCouponsModel.getType());
        } else {
            handlerAbsolutePay(intRealPrice, chargeConfigsId, "", "");
        }

    }

    /**
     * When discount status is "Y", the discount field replaces the list price. Both are in cents,
     * so a discount of 990 gives 9.90.
     */
    private double getChannelPrice(ChargeConfigsModel mChargeConfig) {
        if ("Y".equals(mChargeConfig.getDiscountStatus())) {
            return Utils.div(mChargeConfig.getDiscount(), 100, 2);
        }
        return Utils.div(mChargeConfig.getPrice(), 100, 2);
    }

    /**
     * Shows the coupon row only when a coupon is set, then writes the coupon-adjusted price as "¥"
     * plus two decimals.
     */
    private void handleCoupon(CouponsModel mCouponsModel, View discountAreaView,
                              TextView discountView, TextView realPriceView, double channelOriginPrice) {
        double realPrice = getRealPrice(mCouponsModel, channelOriginPrice);
        String realPriceString = "¥" + mDecimalFormat.format(realPrice);
        if (mCouponsModel != null) {
            discountAreaView.setVisibility(View.VISIBLE);
            setDiscountView(mCouponsModel, discountView);
        } else {
            discountAreaView.setVisibility(View.GONE);
        }

        realPriceView.setText(realPriceString);
    }

    /**
     * A positive coupon amount is shown after the discount prefix, e.g. money 500 shows 5.00. A
     * zero or negative amount shows the no-coupon label instead.
     */
    private void setDiscountView(CouponsModel mCouponsModel, TextView mDiscountView) {

        if (mCouponsModel != null) {
            double money = Utils.div(mCouponsModel.getMoney(), 100, 2);
            String moneyString = mDecimalFormat.format(money);
            if (money < 0) {
                moneyString = "0.00";
            }
            if (money > 0) {
                mDiscountView.setText(ResourceHelper.getString(R.string.channel_detail_buy_discount_text) + moneyString);
            } else {
                moneyString = "不使用优惠券";
                mDiscountView.setText(moneyString);
            }
        } else {
            mDiscountView.setVisibility(View.GONE);
        }
    }

    /**
     * With a coupon, the amount is subtracted only when the price covers it, then the member
     * percent is applied. For example, 30.00 with a 10.00 coupon and percent 0.8 gives 20.00 and
     * then 16.00. A coupon larger than the price leaves 0, which later takes the free-order path.
     * Without a coupon, the price is returned, scaled by percent for members. Both scalings go
     * through Utils.div with divisor 1 and scale 2.
     */
    private double getRealPrice(CouponsModel mCouponsModel, double channelOriginPrice) {
        double realPrice = 0;
        if (mCouponsModel != null) {
            double discount = Utils.div(mCouponsModel.getMoney(), 100, 2);
            if (channelOriginPrice >= discount) {
                realPrice = channelOriginPrice - discount;
                if (isVipCount) {
                    realPrice = Utils.div(realPrice * percent, 1, 2);
                }
            }
        } else {
            realPrice = channelOriginPrice;
            if (isVipCount) {
                realPrice = Utils.div(percent * channelOriginPrice, 1, 2);
            }
        }
        return realPrice;
    }

    /**
     * Visitors are sent to login and no order is made. A price of 0 cents places a free order
     * behind the host's loading dialog; any other amount goes to pay.
     */
    private void handlerAbsolutePay(int realPrice, String chargeConfigId, String couponId, String couponType) {
        if (AccountManager.getInstance().isVisitor()) {
            Utils.gotoLogin(mContext);
        } else {
            final OrderManager mOrderManager = new OrderManager();
            if (realPrice == 0) {
                // The free path needs mContext to be a QLActivity for its loading dialog.
                final QLActivity qlActivity = (QLActivity) mContext;
                qlActivity.showLoadingDialog("");
                mOrderManager.channelFreeOrder(chargeConfigId, couponId, couponType, ch, payType, sourceKey);
                mOrderManager.setPayCallBack(new OrderManager.PayCallBack() {
                    @Override
                    public void getOrderSuccess() {
                        qlActivity.hideLoadingDialog();
                        // The posted tag also reaches this popup's own onPayEvent, which dismisses
                        // it.
                        EventBus.getDefault().post("pay_free_success");
                        ToastUtil.shortShow("购买成功");
                        writeLog("jointopic");
                    }

                    @Override
                    public void getOrderFail() {
                        qlActivity.hideLoadingDialog();
                        ToastUtil.shortShow("支付失败");
                    }
                });
            } else {
                pay(chargeConfigId, realPrice);
            }
        }
    }

    /**
     * Takes the price in yuan. Any value of 0 or below, including the negative value a large
     * coupon can leave, places a free order; otherwise the price is converted to cents for pay.
     */
    private void handlerFlexiblePay(double realPrice, String chargeConfigId, String couponId, String couponType) {
        if (AccountManager.getInstance().isVisitor()) {
            Utils.gotoLogin(mContext);
            return;
        }
        final OrderManager mOrderManager = new OrderManager();
        if (realPrice <= 0) {
            // 免费
            mOrderManager.channelFreeOrder(chargeConfigId, couponId, couponType, ch, payType, sourceKey);
            mOrderManager.setPayCallBack(new OrderManager.PayCallBack() {

                @Override
                public void getOrderSuccess() {
                    EventBus.getDefault().post("pay_free_success");
                    writeLog("jointopic");
                    // Unlike the fixed path, this path shows no loading dialog and closes the
                    // popup directly on success.
                    dismiss();
                }

                @Override
                public void getOrderFail() {
                    ToastUtil.shortShow("支付失败");
                }
            });
        } else {
            pay(chargeConfigId, new Double(Utils.multiply(realPrice, 100)).intValue());
        }
    }

    /**
     * Yuan amount the flexible buy button pays. handleFlexibleView, handlerCoupon and each plan
     * click update it, and the button reads it at click time.
     */
    double mFlexibleRealPrice;
    /**
     * Id of the selected charge config, passed to the order calls as the config id.
     */
    String mFlexibleOrderId;

    /**
     * 灵活收费
     */
    private void handleFlexibleView() {
        mAbsolutelyArea.setVisibility(View.GONE);
        mFlexibleArea.setVisibility(View.VISIBLE);
        if (mChannelSingleBean.getChargeConfigs() == null) {
            return;
        }
        if (mChannelSingleBean.getChargeConfigs().size() > 0) {
            // Clears earlier rows and tracked views so that calling initData again does not
            // duplicate them.
            mMonthPriceArea.removeAllViews();
            mTextViewList.clear();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, ScreenUtils.px2dp(mContext, 30), 0, 0);
            List<ChargeConfigsModel> chargeConfigsModels = new ArrayList<>();
            // Copies the list so the placeholder never enters the bean's own charge configs.
            chargeConfigsModels.addAll(mChannelSingleBean.getChargeConfigs());
            // 如果是奇数，达到偶数
            boolean isOddNumber = false;
            if (chargeConfigsModels.size() % 2 != 0) {
                isOddNumber = true;
                ChargeConfigsModel chargeConfigs = new ChargeConfigsModel();
                chargeConfigs.setMonthNum(0);
                chargeConfigs.setPrice(0.0);
                chargeConfigsModels.add(chargeConfigs);
            }
            // Initial price reads the first config's list price directly, while handlerCoupon
            // later prices through getChannelPrice.
            double flexibleOriginPrice = Utils.div(chargeConfigsModels.get(0).getPrice(), 100, 2);
            mFlexibleOrderId = chargeConfigsModels.get(0).getId();
            handleCoupon(mCouponsModel, mDiscountAreaView, mDiscountView, mRealPriceView, flexibleOriginPrice);
            mFlexibleRealPrice = getRealPrice(mCouponsModel, flexibleOriginPrice);
            mBuyStringView.setText("支付");
            mBuyArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!FastClickUtils.isFastClick()) {
                        if (mCouponsModel == null) {
                            handlerFlexiblePay(mFlexibleRealPrice, mFlexibleOrderId, "", "");
                        } else {
                            handlerFlexiblePay(mFlexibleRealPrice, mFlexibleOrderId, mCouponsModel.getId(), mCouponsModel.getType());
                        }
                    }

                }
            });

            // 1-based index: odd entries start or fill a row, even entries finish and attach it.
            // With 3 configs padded to 4: row one gets cells 1 and 2 and is attached; row two gets
            // cell 3 and hidden cell 4 and is attached. Then a fresh empty row is created and
            // never attached.
            int index = 1;
            LinearLayout mContainMonth = null;
            for (ChargeConfigsModel chargeConfig : chargeConfigsModels) {
                double channelPrice = Utils.div(chargeConfig.getPrice(), 100, 2);
                // For members, the percent is applied to the label only when no coupon amount is
                // set; with a coupon the list price is shown. With percent 0.8, a 50.00 plan is
                // labelled 40.00.
                if (isVipCount) {
                    double zhekou = 0;
                    if (mCouponsModel != null) {
                        zhekou = Utils.div(mCouponsModel.getMoney(), 100, 2);
                    }
                    channelPrice = zhekou == 0 ? percent * channelPrice : channelPrice;
                }
                String text = "¥" + mDecimalFormat.format(channelPrice) + "/" + chargeConfig.getMonthNum() + "个月";
                if (index % 2 == 0) {
                    TextView textView = new TextView(mContext);
                    textView.setTag(index);
                    if (isOddNumber) {
                        // The padding entry is always last, so its index equals the padded size.
                        if (index == chargeConfigsModels.size()) {
                            textView.setVisibility(View.GONE);
                        } else {
                            mTextViewList.add(textView);
                        }
                    } else {
                        mTextViewList.add(textView);
                    }
                    mContainMonth.addView(initTextView(textView, text, index));

                    // An even index completes the current row, so the row is attached and a new
                    // one is prepared for the next odd entry.
                    mMonthPriceArea.addView(mContainMonth);
                    mContainMonth = new LinearLayout(mContext);
                    mContainMonth.setLayoutParams(params);

                } else {
                    // Only the first row is created here; later rows come from the even branch.
                    if (mContainMonth == null) {
                        mContainMonth = new LinearLayout(mContext);
                        mContainMonth.setLayoutParams(params);
                    }
                    TextView textView = new TextView(mContext);
                    textView.setTag(index);
                    mTextViewList.add(textView);
                    mContainMonth.addView(initTextView(textView, text, index));


                }
                index++;
            }
        }
    }

    /**
     * Public so callers can rebuild; it recreates the formatter, rebuilds the layout matching the
     * charge type and sets the root view as content.
     */
    public void initData() {
        mDecimalFormat = new DecimalFormat("0.00");
        if (CHARGE_TYPE_ABSOLUTELY.equals(mChannelSingleBean.getChargeType())) {
            // 绝对收费
            handleAbsolutelyView();
        } else if (CHARGE_TYPE_FLEXIBLE.equals(mChannelSingleBean.getChargeType())) {
            // 灵活收费
            handleFlexibleView();
        }
        setContentView(mRootView);
    }

    /**
     * Unregisters from EventBus, then dismisses, which also runs PopupDismissListener.
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);
        dismiss();

    }

    /**
     * Runs on every dismissal, whether from an outside touch, the space view, a payment event or
     * destroy.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            EventBus.getDefault().unregister(this);
            // Removing the listener here is why showOnBottom adds it again on each show.
            ChangeCouponObserver.getInstance().removeListener(ChannelDetailBuyPopupWindow.this);
            backgroundAlpha(1f);
        }
    }

    /**
     * Replaces the coupon (null clears it) and reprices the selected plan.
     */
    public void setCouponModel(CouponsModel couponModel) {
        mCouponsModel = couponModel;
        handlerCoupon();
    }

    /**
     * Deselection events are ignored, so the current coupon stays until another one is selected.
     */
    @Override
    public void change(CouponsModel couponsModel, boolean isSelected) {
        if (isSelected) {
            this.mCouponsModel = couponsModel;
            handlerCoupon();
        }
    }

    /**
     * Skips repricing when there are no configs or the selected index is out of range. Otherwise
     * it prices the selected config with discount status honoured and updates mFlexibleRealPrice
     * whatever the charge type; the fixed buy path reprices on its own.
     */
    private void handlerCoupon() {
        if (mChannelSingleBean.getChargeConfigs() != null && mChannelSingleBean.getChargeConfigs().size() > 0 && mChannelSingleBean.getChargeConfigs().size() > mSelectIndex) {
            double channelOriginPrice = getChannelPrice(mChannelSingleBean.getChargeConfigs().get(mSelectIndex));
            handleCoupon(mCouponsModel, mDiscountAreaView, mDiscountView, mRealPriceView, channelOriginPrice);
            mFlexibleRealPrice = getRealPrice(mCouponsModel, channelOriginPrice);
            mBuyStringView.setText("支付");
        }
    }

    /**
     * Needs mContext to be an Activity; it dims or restores the host's whole window.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * Adds the coupon listener before showing so selections made in the coupon list update this
     * popup.
     */
    public void showOnBottom(View parentView) {
        ChangeCouponObserver.getInstance().addListener(this);
        showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(default_transparency);
    }

    /**
     * Wraps the cell in a weight-1 layout so the two cells in a row share its width equally. Index
     * 1 starts with the selected style, and each cell's click reprices for its plan.
     */
    private ViewGroup initTextView(TextView textView, String text, int index) {
        String discountPrefix = ResourceHelper.getString(R.string.channel_detail_buy_discount_text);
        LinearLayout mTextLayout = new LinearLayout(mContext);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        mTextLayout.setGravity(Gravity.CENTER);
        mTextLayout.setLayoutParams(params);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.px2dp(mContext, 500));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // Margins are in raw pixels.
        imageParams.setMargins(20, 20, 20, 20);
        textView.setGravity(Gravity.CENTER);
        if (1 == index) {
            textView.setBackgroundResource(R.drawable.bg_channel_buy_select);
            textView.setTextColor(ResourceHelper.getColor(R.color.color_f73657));
        } else {
            textView.setTextColor(ResourceHelper.getColor(R.color.color_4d4d4d));
            textView.setBackgroundResource(R.drawable.bg_channel_buy_default);
        }

        textView.setLayoutParams(imageParams);
        textView.setText(text);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the 1-based position, so index - 1 addresses the bean's unpadded
                // list; the hidden placeholder cannot be clicked.
                int index = (int) v.getTag();
                initCheckItem(index);
                mSelectIndex = index - 1;
                double channelOriginPrice = Utils.div(mChannelSingleBean.getChargeConfigs().get(index - 1).getPrice(), 100, 2);
                mFlexibleOrderId = mChannelSingleBean.getChargeConfigs().get(index - 1).getId();
                String realPriceString;
                if (mCouponsModel != null) {
                    double channelPrice = Utils.div(mCouponsModel.getMoney(), 100, 2);
                    // The value stored for payment is the price after the coupon, with the member
                    // percent applied for members.
                    channelOriginPrice = channelOriginPrice - channelPrice;
                    // A coupon larger than the plan shows 0.00, while the stored price stays
                    // negative: a 30.00 plan with a 40.00 coupon stores -10.00, or -8.00 at
                    // percent 0.8. handlerFlexiblePay treats that as free.
                    if (channelOriginPrice < 0) {
                        realPriceString = "0.00";
                    } else {
                        // Display rounding comes from the formatter; the stored price is rounded
                        // by Utils.div.
                        realPriceString = mDecimalFormat.format(isVipCount ? percent * channelOriginPrice : channelOriginPrice);
                    }
                } else {
                    realPriceString = mDecimalFormat.format(isVipCount ? percent * channelOriginPrice : channelOriginPrice);
                }
                mFlexibleRealPrice = isVipCount ? Utils.div(percent * channelOriginPrice, 1, 2) : channelOriginPrice;
                mRealPriceView.setText("¥" + realPriceString);
                mBuyStringView.setText("支付");
            }
        });
        mTextLayout.addView(textView);
        return mTextLayout;

    }

    /**
     * Styles only the cell whose tag matches as selected and resets every other tracked cell.
     */
    private void initCheckItem(int index) {
        for (TextView textView : mTextViewList) {
            if (((int) textView.getTag()) == index) {
                textView.setBackgroundResource(R.drawable.bg_channel_buy_select);
                textView.setTextColor(ResourceHelper.getColor(R.color.color_f84c69));
            } else {
                textView.setBackgroundResource(R.drawable.bg_channel_buy_default);
                textView.setTextColor(ResourceHelper.getColor(R.color.color_4d4d4d));
            }
        }

    }

    /**
     * Runs on the main thread for string tags posted during payment, including pay_free_success
     * posted by this class. Tags not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(String tag) {
        switch (tag) {
            case "command_pay_by_wx":
                mLoading.dismiss();
                dismiss();
                break;
            case "cancel_pay":
                mLoading.dismiss();
                break;
            case "pay_fail":
                mLoading.dismiss();
                break;
            case "pay_free_success":
                dismiss();
                break;
        }
    }

    /**
     * Builds the page label from TestAspect's static state. With no history, the label depends on
     * the current tag, using the fixed label for tag "0" or an empty tag. With history, the label
     * comes from the recommend key, with a catch-all for other values. The page is sent only when
     * TestAspect.mOther is true. The category is "jointopic" after free orders and "wechatPay"
     * after paid ones.
     */
    private void writeLog(String Category) {
        String page;
        if (TextUtils.isEmpty(TestAspect.mHistory)) {
            if (TestAspect.mCurrentTagId.equals("0") || TextUtils.isEmpty(TestAspect.mCurrentTagId)) {
                page = "精品课堂推荐";
            } else {
                String region = "recommend_tag_" + TestAspect.mCurrentTagId;
                page = "精品课堂" + TestAspect.mCurrentTagName;
            }
        } else {
            String region = TestAspect.mHistory;
            if (TestAspect.mHistory.equals("free-recommend")) {
                page = "限时免费";
            } else if (TestAspect.mHistory.equals("charge-recommend")) {
                page = "精品内容";
            } else if (TestAspect.mHistory.equals("low-price-recommend")) {
                page = "低价专区";
            } else {
                page = "排行榜";
            }
        }
        String businessId = mChannelSingleBean.getId();
        LogManager.getInstance().setRegion("topic_list").
                setName(mChannelSingleBean.getName()).
                setPage(TestAspect.mOther ? page : "").
                setBusinessId(businessId).
                setBusinessType("channel").
                setCategory(Category).
                setAction("success").
                build(1, mContext);
    }

    /**
     * Callers pass the charge config id as shareToken and the price in cents. Member flags are
     * read again here, and members order with pay type MEMBER_COURSE instead of payType.
     */
    private void pay(String shareToken, int realPrice) {
        final OrderManager orderManager = new OrderManager();
        String channelId = mChannelSingleBean.getId();
        isVipCount = mChannelSingleBean.getMember().getLevel() != -1 && mChannelSingleBean.getMember().getIsShow();
        if (mCouponsModel != null) {
            orderManager.channelOrder(channelId, shareToken, realPrice, mShareKey, mCouponsModel.getId(), mCouponsModel.getType()
                    , ch, isVipCount ? "MEMBER_COURSE" : payType, sourceKey);
        } else {
            orderManager.channelOrder(channelId, shareToken, realPrice, mShareKey, "", "", ch, isVipCount ? "MEMBER_COURSE" : payType, sourceKey);
        }
        orderManager.setPayCallBack(new OrderManager.PayCallBack() {

            @Override
            public void getOrderSuccess() {
                writeLog("wechatPay");
            }

            @Override
            public void getOrderFail() {
                ToastUtil.shortShow("支付失败");
            }
        });
    }

    /**
     * Creates the coupon list if needed, preselects the current coupon, then hands it the entries.
     */
    public void setCouponList(List<CouponsModel> list) {
        createCouponPopup();
        if (mCouponsModel != null) {
            mCouponListPopupWindow.setSelectId(mCouponsModel.getId());
        }
        mCouponListPopupWindow.setList(list);
    }

    /**
     * Created once; its initial selection is the coupon held at that moment, or an empty id.
     */
    private void createCouponPopup() {
        if (this.mCouponListPopupWindow == null) {
            mCouponListPopupWindow = new CouponListPopupWindow(this.mContext, true, getSelectedCouponId());
        }
    }

    private String getSelectedCouponId() {
        return mCouponsModel != null ? mCouponsModel.getId() : "";
    }
}
