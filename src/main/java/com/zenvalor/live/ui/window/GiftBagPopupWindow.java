/*
 * Shows a gift bag popup with the first coupon's amount and name, which opens the coupon's web
 * page when tapped. It also shows up to two courses, each of which opens a topic or channel
 * screen. setGiftBagModel fills the views that assignView looked up, and the close button plays a
 * slide animation before dismissing. The amount is divided by 100, and its font is shrunk until it
 * fits a fixed width.
 */
package com.zenvalor.live.ui.window;

import android.content.Context;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.GiftBagModel;
import com.zenvalor.live.model.GiftCouponModel;
import com.zenvalor.live.model.GiftCourseModel;
import com.zenvalor.live.ui.activity.channel.NewChannelHomeActivity;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.util.AnimUtil;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.ViewControlUtil;
import com.zenvalor.live.widget.popupwindow.BasePopupWindow;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;

public class GiftBagPopupWindow extends BasePopupWindow {
    private View ivClose;
    private TextView tvGiftBagTitle;
    private TextView tvGiftBagMoney;
    private TextView tvGiftBagTime;
    private View vStart;
    private View llTop;
    private View rl_gift;
    private TextView tvCourseName1;
    private TextView tvCourseName2;
    private ImageView ivCourseImage1;
    private ImageView ivCourseImage2;
    private View ivRightLow;
    private View ivLeftLow;

    public GiftBagPopupWindow(Context context) {
        super(context);
        init();
    }

    public static final String HAS_NEW_PERSON_GIFT = "has_new_person_gift";

    /**
     * assignView has to run first, since initEvent attaches a listener to the close view that it
     * assigns.
     */
    private void init() {
        assignView();
        initEvent();
    }

    private void assignView() {
        ivClose = findViewById(R.id.ivGiftBagClose);
        tvGiftBagMoney = (TextView) findViewById(R.id.tvGiftBagMoney);
        tvGiftBagTitle = (TextView) findViewById(R.id.tvGiftBagTitle);
        tvGiftBagTime = (TextView) findViewById(R.id.tvGiftBagTime);
        vStart = findViewById(R.id.vStart);
        llTop = findViewById(R.id.llTop);
        rl_gift = findViewById(R.id.rl_gift);
        tvCourseName1 = (TextView) findViewById(R.id.tvCourseName1);
        tvCourseName2 = (TextView) findViewById(R.id.tvCourseName2);
        ivCourseImage1 = (ImageView) findViewById(R.id.ivCourseImage1);
        ivCourseImage2 = (ImageView) findViewById(R.id.ivCourseImage2);
        ivRightLow = findViewById(R.id.ivRightLow);
        ivLeftLow = findViewById(R.id.ivLeftLow);
    }

    private void dealLowImage(boolean isRight) {
        if (isRight) {
            ViewControlUtil.setViewVisStatus(ivRightLow, View.VISIBLE);
        } else {
            ViewControlUtil.setViewVisStatus(ivRightLow, View.GONE);
        }
        if (isRight) {
            ViewControlUtil.setViewVisStatus(ivLeftLow, View.VISIBLE);
        } else {
            ViewControlUtil.setViewVisStatus(ivLeftLow, View.GONE);
        }
    }

    private void initEvent() {

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the button at once keeps it from being tapped again while the slide
                // animation runs.
                ivClose.setVisibility(View.GONE);
                // The popup is dismissed only from the animation's callback, so the slide runs
                // before the popup closes.
                AnimUtil.translateAnimation(rl_gift, new AnimUtil.onDismissCallback() {
                    @Override
                    public void onDismiss() {
                        dismiss();
                    }
                });

            }
        });

    }


    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.view_new_coming_gift_bag);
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
        return ivClose;
    }

    public void setGiftBagModel(GiftBagModel giftBagModel) {
        // A null model only writes a log entry, and every view keeps its previous content.
        if (giftBagModel == null) {
            LogUtil.d("gitbag_empty");
        } else {
            final List<GiftCouponModel> giftList = giftBagModel.getCouponList();
            if (giftList != null && giftList.size() > 0) {
                LogUtil.d("gitbag_empty111");
                // Only the first coupon is shown, even when the list holds more.
                GiftCouponModel couponModel = giftList.get(0);
                BigDecimal b = new BigDecimal(couponModel.getMoney());
                // Divides by 100 to two decimals with rounding mode 4 (half up). For 1990 this
                // gives 19.90, which the default-locale NumberFormat renders as 19.9, so the text
                // becomes ¥19.9. With grouping in an English locale, 123456 gives 1,234.56.
                double money = b.divide(new BigDecimal(100), 2, 4).doubleValue();
                String newMoney = NumberFormat.getInstance().format(money);
                tvGiftBagMoney.setText("¥" + newMoney);
                // Sized with the same string that is shown, symbol included, so the measured width
                // matches what is drawn.
                setTextSize(tvGiftBagMoney, "¥" + newMoney);
                tvGiftBagTitle.setText(couponModel.getName());
                llTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the list captured when the model was set, so the tap opens the
                        // first coupon's url.
                        WebViewBrowser.startWebView(getContext(), giftList.get(0).getUrl());
                    }
                });
            } else {
                LogUtil.d("gitbag_empty");
            }

            List<GiftCourseModel> courseList = giftBagModel.getCourseList();
            // Only the first two courses are used; a third or later entry is ignored.
            if (courseList != null && courseList.size() > 0) {
                final GiftCourseModel courseModel = courseList.get(0);
                tvCourseName1.setText(courseModel.getBusinessName());
                ImageUtil.displayImage(ivCourseImage1, courseModel.getLogo());

                ivCourseImage1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        into(courseModel);
                    }
                });

                if (courseList.size() > 1) {
                    final GiftCourseModel courseModel1 = courseList.get(1);
                    tvCourseName2.setText(courseModel1.getBusinessName());
                    ImageUtil.displayImage(ivCourseImage2, courseModel1.getLogo());

                    ivCourseImage2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            into(courseModel1);
                        }
                    });
                } else {
                    // Visibility is only ever set to GONE in this method, so a later call with
                    // more courses does not bring hidden views back.
                    tvCourseName2.setVisibility(View.GONE);
                    ivCourseImage2.setVisibility(View.GONE);
                }

            } else {
                tvCourseName1.setVisibility(View.GONE);
                ivCourseImage1.setVisibility(View.GONE);
                tvCourseName2.setVisibility(View.GONE);
                ivCourseImage2.setVisibility(View.GONE);
            }
        }

    }

    private void setTextSize(TextView textView, String text) {
        // Both limits are pixel sizes taken from dimension resources, which is why the result is
        // applied with COMPLEX_UNIT_PX rather than as sp.
        int contentWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.y126);

        float textSize = getContext().getResources().getDimensionPixelOffset(R.dimen.y70);
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        float width = paint.measureText(text);
        // shrink the text size until the text fits the available width
        while (width > contentWidth) {
            // Steps down one pixel per pass. For example, text that measures 130 px against the
            // 126 px limit keeps shrinking until its measured width is 126 or less. Empty text
            // measures zero, so the loop is skipped.
            textSize = textSize - 1;
            paint.setTextSize(textSize);
            width = paint.measureText(text);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }


    private void into(GiftCourseModel courseModel) {

        // Types other than topic and channel, including null, do nothing; putting the constant
        // first in equals avoids throwing on null.
        if ("topic".equals(courseModel.getType())) {
            NewTopicDetailActivity.startThisActivity(getContext(), courseModel.getBusinessId());
        } else if ("channel".equals(courseModel.getType())) {
            getContext().startActivity(NewChannelHomeActivity.newIntent(getContext(), courseModel.getBusinessId()));
        }

    }


}
