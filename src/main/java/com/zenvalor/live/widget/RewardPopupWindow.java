/*
 * Shows a tipping popup with the recipient's avatar and name, a title, a grid of preset prices and
 * a separate entry for a custom amount. Every route ends in PayMoneyCallback.onPay with the amount
 * as a string: preset cells pass their label text, while the custom entry opens
 * RewardOtherPriceDialog and passes only values from 2 to 1000. The context must be an Activity,
 * since the width and background dimming come from its window. Dismissal restores the window alpha
 * and then drops the context.
 */
package com.zenvalor.live.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.aspect.ClickAspect;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.ScreenUtils;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 打赏弹出浮层
 */
public class RewardPopupWindow extends PopupWindow {
    private Context mContext;
    private View mRootView;
    /**
     * Points at this popup so the anonymous close listener can dismiss it.
     */
    private PopupWindow mPopupWindow;
    private String mUserHeadUrl;
    private String mUserName;
    CircleImageView userHeadView;

    TextView userNameView;
    TextView titleView;
    LinearLayout priceArea;

    List<String> priceList;

    /**
     * Replaced by the constructor argument; a blank value makes the title fall back to the
     * pop_reward_hint string.
     */
    private String rewardIntroduce = "";

    // join points of the onClick listeners, reported to ClickAspect
    private static JoinPoint.StaticPart closeClickStaticPart = null;
    private static JoinPoint.StaticPart otherPriceClickStaticPart = null;
    private static JoinPoint.StaticPart priceClickStaticPart = null;

    static {
        initJoinPoints();
    }

    /**
     * Creates the static parts for the close, other-price and price-cell listeners with one
     * Factory; the static block above runs it before any instance exists.
     */
    private static void initJoinPoints() {
        Factory jjpFactory = new Factory("RewardPopupWindow.java", RewardPopupWindow.class);

        closeClickStaticPart = jjpFactory.makeSJP("method-execution", jjpFactory.makeMethodSig("1",
                "onClick", "com.zenvalor.live.widget.RewardPopupWindow$1", "android.view.View", "v", "", "void"), 77);
        otherPriceClickStaticPart = jjpFactory.makeSJP("method-execution", jjpFactory.makeMethodSig("1",
                "onClick", "com.zenvalor.live.widget.RewardPopupWindow$2", "android.view.View", "v", "", "void"), 98);
        priceClickStaticPart = jjpFactory.makeSJP("method-execution", jjpFactory.makeMethodSig("1",
                "onClick", "com.zenvalor.live.widget.RewardPopupWindow$3", "android.view.View", "v", "", "void"), 179);
    }

    public RewardPopupWindow(Context context, String userHeadUrl, String userName, String rewardIntroduce, List<String> priceList) {
        mContext = context;
        mUserHeadUrl = userHeadUrl;
        mUserName = userName;
        mPopupWindow = this;
        // Width is the screen width minus 34dp on each side; if dp2px gives 102px for 34dp, a
        // 1080px screen yields 1080 - 204 = 876px.
        setWidth(((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth() - 2 * ScreenUtils.dp2px(mContext, 34));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The fully transparent background leaves only the inflated layout visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.mypopwindow_anim_style);
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(new popupDismissListener());
        this.rewardIntroduce = rewardIntroduce;
        this.priceList = priceList;
        initView(mContext);
    }

    private void initView(Context context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.pop_reward_layout, null);
        mRootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinPoint joinPoint = Factory.makeJP(closeClickStaticPart, this, this, v);
                ClickAspect.aspectOf().click(joinPoint, v);
                mPopupWindow.dismiss();
            }
        });
        userHeadView = (CircleImageView) mRootView.findViewById(R.id.sv_user_head);
        userNameView = (TextView) mRootView.findViewById(R.id.tv_user_name);
        // Avatar and name are set only when non-empty, otherwise the layout's defaults stay; the
        // title instead tests for blank and always gets a text.
        if (!StringUtils.isEmpty(mUserHeadUrl)) {
            Glide.with(mContext).load(Utils.compressOSSImageUrl(mUserHeadUrl)).into(userHeadView);
        }
        if (!StringUtils.isEmpty(mUserName)) {
            userNameView.setText(mUserName);
        }
        titleView = (TextView) mRootView.findViewById(R.id.tv_title);
        if (!StringUtils.isBlank(rewardIntroduce)) {
            titleView.setText(rewardIntroduce);
        } else {
            titleView.setText(ResourceHelper.getString(R.string.pop_reward_hint));

        }

        mRootView.findViewById(R.id.tv_other_price).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinPoint joinPoint = Factory.makeJP(otherPriceClickStaticPart, this, this, v);
                ClickAspect.aspectOf().click(joinPoint, v);
                final RewardOtherPriceDialog rewardOtherPriceDialog = new RewardOtherPriceDialog(mContext);
                rewardOtherPriceDialog.setListener(new RewardOtherPriceDialog.OnIssueClickListener() {
                    @Override
                    public void onIssueClick(String val) {
                        // Blank input only shows a toast. Otherwise the text is parsed as a float
                        // and must lie between 2 and 1000 inclusive: "1.5" is rejected, while "2"
                        // and "1000" pass. The original string, not the parsed number, goes to
                        // onPay, and only then does the custom dialog close.
                        if (StringUtils.isBlank(val)) {
                            ToastUtil.shortShow("请输入金额");
                        } else {
                            float price = Float.valueOf(val);
                            if (price < 2 || price > 1000) {
                                ToastUtil.shortShow("红包金额2-1000元");
                            } else {
                                mPayMoneyCallback.onPay(val);
                                rewardOtherPriceDialog.dismiss();
                            }
                        }
                    }
                });
                rewardOtherPriceDialog.show();
            }
        });
        priceArea = (LinearLayout) mRootView.findViewById(R.id.ll_price_area);
        // One params object serves every cell: 10dp margins left, top and right, and weight 1, so
        // cells in a row share its width equally and a lone last cell spans the whole row.
        LinearLayout.LayoutParams pricelayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pricelayoutParams.setMargins(ScreenUtils.dp2px(mContext, 10), ScreenUtils.dp2px(mContext, 10), ScreenUtils.dp2px(mContext, 10), 0);
        pricelayoutParams.weight = 1;
        priceArea.removeAllViews();
        LinearLayout ll = null;
        // Prices are grouped into horizontal rows of three. A row is added to priceArea when its
        // third cell is placed, so six prices give two rows; a shorter last row is added after.
        if (priceList != null) {
            int i = 1;
            for (String price : priceList) {
                // Because i starts at 1, the first two prices of each row take the else branch,
                // which creates the row when none is open; the third cell closes the row and opens
                // a fresh empty one.
                if (i % 3 == 0) {
                    ll.addView(createPriceView(price), pricelayoutParams);
                    priceArea.addView(ll);
                    ll = new LinearLayout(mContext);
                    ll.setOrientation(LinearLayout.HORIZONTAL);
                } else {
                    if (ll == null) {
                        ll = new LinearLayout(mContext);
                        ll.setOrientation(LinearLayout.HORIZONTAL);
                    }
                    ll.addView(createPriceView(price), pricelayoutParams);
                }
                i++;
            }
            // The child count check skips the empty row left open when the count is a multiple of
            // three, as with six prices; ll stays null when the list is empty.
            if (ll != null && ll.getChildCount() > 0) {
                priceArea.addView(ll);
            }

        }
        super.setContentView(mRootView);
    }

    class popupDismissListener implements OnDismissListener {
        @Override
        public void onDismiss() {
            // Alpha is restored before mContext is cleared, because backgroundAlpha casts mContext
            // to reach the activity window.
            backgroundAlpha(1f);
            mContext = null;
        }
    }

    /**
     * 设置popupWindow背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not the popup; onDismiss puts it back to
        // 1.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * Receives every chosen amount; it is called without a null check, so it has to be set before
     * a price can be tapped.
     */
    private PayMoneyCallback mPayMoneyCallback;

    public void setPayMoneyCallback(PayMoneyCallback payMoneyCallback) {
        mPayMoneyCallback = payMoneyCallback;
    }

    public interface PayMoneyCallback {

        void onPay(String money);

    }

    /**
     * Builds one price cell; its click reads the label back and hands that exact text to onPay, so
     * the cell pays whatever string priceList supplied.
     */
    private ViewGroup createPriceView(String price) {
        ViewGroup tempView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.reward_price_item, null);
        final TextView priceView = (TextView) tempView.findViewById(R.id.tv_price);
        tempView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinPoint joinPoint = Factory.makeJP(priceClickStaticPart, this, this, v);
                ClickAspect.aspectOf().click(joinPoint, v);
                String price = priceView.getText().toString();
                mPayMoneyCallback.onPay(price);

            }
        });

        priceView.setText(price);
        return tempView;
    }

}
