/*
 * Binds one course or channel row in a RecyclerView list. Two static factories inflate one of two
 * row layouts, the constructor caches every child view and hides the living marker, and chainable
 * setters then fill name, image, counts, state badge, type badge and price. Price display is
 * decided by setData, setCharge, setTypeStatus or setTypePrice and funnelled through three private
 * helpers that set the price view's text, colour and visibility, while only setCourseOriginal
 * shows a struck-through original. Since holders are reused, the price and state setters overwrite
 * visibility, colour, drawables and background instead of relying on what an earlier bind left.
 */
package com.zenvalor.live.ui.holder.live;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.channel.ChargeConfigsModel;
import com.zenvalor.live.model.live.ChannelListModel;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.util.ViewControlUtil;

import java.util.List;

public class NewLiveHomeLiveCourseItemHolder extends RecyclerView.ViewHolder {
    private ImageView iv_live_course_pic;
    private TextView tv_live_course_name;
    private TextView tv_live_course_date_or_num_msg;
    private TextView tv_live_course_study_num;
    private TextView tv_live_course_price;
    private TextView tv_live_course_original;
    private ImageView iv_item_control;
    private TextView tv_new_live_course_state;
    private TextView category_course_num;

    public static final String NORMAL = "normal";
    public static final String VIDEO = "video";
    public static final String AUDIOGRAPHIC = "audioGraphic";
    public static final String PPT = "ppt";
    public static final String AUDIO = "audio";

    /**
     * Inflates item_new_live_home_course_item2 without attaching it to parent, because
     * RecyclerView attaches the row itself; Buider below does the same with
     * item_new_live_home_course_item.
     */
    public static NewLiveHomeLiveCourseItemHolder Buider2(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_new_live_home_course_item2, parent, false);
        return new NewLiveHomeLiveCourseItemHolder(itemView);
    }

    public static NewLiveHomeLiveCourseItemHolder Buider(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_new_live_home_course_item, parent, false);
        return new NewLiveHomeLiveCourseItemHolder(itemView);
    }

    /**
     * Reveals the living marker that the constructor hides when the holder is created.
     */
    public NewLiveHomeLiveCourseItemHolder showLivingState() {
        ViewControlUtil.setViewVisStatus(iv_living_state, View.VISIBLE);
        return this;
    }

    public NewLiveHomeLiveCourseItemHolder setCourseName(String title) {
        tv_live_course_name.setText(title);
        return this;
    }

    public NewLiveHomeLiveCourseItemHolder setOnItemClick(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
        return this;
    }

    /**
     * Puts an icon before the title. The five-character placeholder "image" is fully covered by an
     * ImageSpan over indices 0 to 5, so the drawable replaces it, and append adds the title as
     * plain text after it. Bounds are set to the intrinsic size because ImageSpan draws with the
     * drawable's bounds, which start empty.
     */
    public NewLiveHomeLiveCourseItemHolder setCourseName(String title, int resid) {
        SpannableString spannableString = new SpannableString("image");
        Drawable drawable = tv_live_course_name.getContext().getResources().getDrawable(resid);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawable);
        spannableString.setSpan(imageSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_live_course_name.setText(spannableString);
        tv_live_course_name.append(title);
        return this;
    }

    public NewLiveHomeLiveCourseItemHolder setCoursePic(String imgPath) {
        ImageUtil.displayImage(iv_live_course_pic, Utils.compressOSSImageUrl(imgPath));
        return this;
    }

    public NewLiveHomeLiveCourseItemHolder setImageResource(int resId) {
        iv_live_course_pic.setImageResource(resId);
        return this;
    }

    public NewLiveHomeLiveCourseItemHolder setDateOrNumMsg(String dateormsg) {
        tv_live_course_date_or_num_msg.setText(dateormsg);
        return this;
    }

    /**
     * category_course_num is null when the inflated layout has no such view; the call is then a
     * no-op that still chains.
     */
    public NewLiveHomeLiveCourseItemHolder setCourseNum(String number) {
        if (category_course_num != null)
            category_course_num.setText(number);
        return this;
    }

    public NewLiveHomeLiveCourseItemHolder setStudyNumText(String text) {
        tv_live_course_study_num.setText(text);
        return this;
    }

    public NewLiveHomeLiveCourseItemHolder setIsShowControl(boolean isShow) {
        iv_item_control.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Shows the text with a ¥ prefix in color_f73657 and hides the original price, so a caller
     * that also wants a struck-through original must call setCourseOriginal afterwards.
     */
    public NewLiveHomeLiveCourseItemHolder setCoursePrice(String price) {
        tv_live_course_original.setVisibility(View.GONE);
        tv_live_course_price.setText("¥" + price);
        tv_live_course_price.setTextColor(tv_live_course_price.getContext().getResources().getColor(R.color.color_f73657));
        return this;
    }

    /**
     * Price for a topic. The price view is made visible, then a null, empty or zero getMoney shows
     * the free label. Otherwise the amount from Utils.div(charge, 100, 2) is shown with a ¥ prefix
     * and no original price; for example "" and "0" both end in setPriceViewFree, while "990" goes
     * through Utils.div before display.
     */
    public NewLiveHomeLiveCourseItemHolder setCharge(TopicModel model) {
        if (tv_live_course_price.getVisibility() != View.VISIBLE)
            tv_live_course_price.setVisibility(View.VISIBLE);
        String chargeStr = model.getMoney();
        if (TextUtils.isEmpty(chargeStr)) {
            setPriceViewFree();
            return this;
        }
        double charge = Double.valueOf(chargeStr);
        if (charge == 0) {
            setPriceViewFree();
            return this;
        }
        String price = "¥" + Utils.div(charge, 100, 2);
        tv_live_course_original.setVisibility(View.GONE);
        setPriceViewPrice(price);
        return this;
    }

    /**
     * All three price helpers force the price view visible, pick a colour and set the text. The
     * free and encrypted labels also hide the original price; setPriceViewPrice leaves it alone so
     * a discount branch can keep it shown.
     */
    private void setPriceViewFree() {
        if (tv_live_course_price.getVisibility() != View.VISIBLE) tv_live_course_price.setVisibility(View.VISIBLE);
        tv_live_course_price.setTextColor(tv_live_course_price.getContext().getResources().getColor(R.color.color_31ba3d));
        tv_live_course_price.setText("免费");
        tv_live_course_original.setVisibility(View.GONE);
    }

    private void setPriceViewEncrypt() {
        if (tv_live_course_price.getVisibility() != View.VISIBLE) tv_live_course_price.setVisibility(View.VISIBLE);
        tv_live_course_price.setTextColor(tv_live_course_price.getContext().getResources().getColor(R.color.color_7abeef));
        tv_live_course_price.setText("加密");
        tv_live_course_original.setVisibility(View.GONE);
    }

    private void setPriceViewPrice(String price) {
        if (tv_live_course_price.getVisibility() != View.VISIBLE) tv_live_course_price.setVisibility(View.VISIBLE);
        tv_live_course_price.setTextColor(tv_live_course_price.getContext().getResources().getColor(R.color.color_f73657));
        tv_live_course_price.setText(price);
    }

    /**
     * Paint.setFlags replaces every paint flag, so anti-aliasing is re-enabled on the next line
     * after the strike-through is applied. The text is shown as given, with no ¥ prefix.
     */
    public NewLiveHomeLiveCourseItemHolder setCourseOriginal(String originalPrice) {
        tv_live_course_original.setText(originalPrice);
        tv_live_course_original.setVisibility(View.VISIBLE);
        tv_live_course_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_live_course_original.getPaint().setAntiAlias(true);
        return this;
    }

    public NewLiveHomeLiveCourseItemHolder setIsShowTime(boolean isShow) {
        tv_live_course_date_or_num_msg.setVisibility((isShow) ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Price for a channel from its charge configs; only the first config is read. Order of checks
     * matters: a null or empty list, and a price that getPrice reduces to 0, both show the free
     * label before the charge type is looked at. After that "flexible" wins over any discount
     * status. Status "P" or "Y" shows the discount with a struck-through original, and anything
     * else, null included, shows the plain price.
     */
    public NewLiveHomeLiveCourseItemHolder setData(String chargeType, List<ChargeConfigsModel> chargeConfigs) {

        if (chargeConfigs == null || chargeConfigs.size() < 1) {
            setPriceViewFree();
            return this;
        }

        ChargeConfigsModel chargeConfig = chargeConfigs.get(0);
        String discountStatus = chargeConfig.getDiscountStatus();

        double price = getPrice(chargeConfig);
        if (price == 0) {
            setPriceViewFree();
            return this;
        }
        if ("flexible".equals(chargeType)) {
            setFlexibleView(chargeConfig);
            return this;
        }

        if ("P".equals(discountStatus)) {
            setPDisCountStatusView(chargeConfig);
        } else if ("Y".equals(discountStatus)) {
            setYDisCountStatusView(chargeConfig);
        } else {
            setNDisCountStatusView(chargeConfig);
        }
        return this;
    }

    public NewLiveHomeLiveCourseItemHolder setHideState() {
        if (tv_new_live_course_state.getVisibility() != View.GONE)
            tv_new_live_course_state.setVisibility(View.GONE);
        return this;
    }

    /**
     * Plain price: hides the original and shows getPrice's value as Java renders a double, so a
     * result of 99.0 displays "¥99.0".
     */
    private void setNDisCountStatusView(ChargeConfigsModel chargeConfig) {
        tv_live_course_original.setVisibility(View.GONE);
        double price = getPrice(chargeConfig);
        setPriceViewPrice("¥" + price);
    }

    /**
     * A discount of 0 shows the free label instead. Otherwise setCoursePrice runs first and hides
     * the original, then setCourseOriginal shows it struck through; swapping the two would leave
     * the original hidden. The visibility calls at the top are overridden by whichever path
     * follows.
     */
    private void setYDisCountStatusView(ChargeConfigsModel chargeConfig) {
        tv_live_course_original.setVisibility(View.VISIBLE);
        tv_live_course_price.setVisibility(View.VISIBLE);
        double discount = chargeConfig.getDiscount();
        if (discount == 0) {
            setPriceViewFree();
            return;
        }
        setCoursePrice("" + Utils.div(discount, 100, 2));
        setCourseOriginal("" + getPrice(chargeConfig));
    }

    /**
     * Period pricing from chargeMonths: 1 gives "¥<price>/月", and any other value, for example 3,
     * gives "¥<price>/3个月".
     */
    private void setFlexibleView(ChargeConfigsModel chargeConfig) {
        tv_live_course_original.setVisibility(View.GONE);
        tv_live_course_price.setVisibility(View.VISIBLE);
        double price = getPrice(chargeConfig);
        int chargeMonths = chargeConfig.getChargeMonths();
        if (chargeMonths == 1) {
            setPriceViewPrice("¥" + price + "/月");
        } else {
            setPriceViewPrice("¥" + price + "/" + chargeMonths + "个月");
        }
    }

    /**
     * Ends in the same display as setYDisCountStatusView: the original is first hidden, then made
     * visible again by setCourseOriginal.
     */
    private void setPDisCountStatusView(ChargeConfigsModel chargeConfig) {
        tv_live_course_original.setVisibility(View.GONE);
        tv_live_course_price.setVisibility(View.VISIBLE);
        double discount = chargeConfig.getDiscount();
        if (discount == 0) {
            setPriceViewFree();
            return;
        }
        setCoursePrice("" + Utils.div(discount, 100, 2));
        setCourseOriginal("" + getPrice(chargeConfig));
    }

    /**
     * Every channel price passes through here: the raw getPrice value goes to Utils.div with 100
     * and 2 before it is displayed or checked against zero in setData.
     */
    private double getPrice(ChargeConfigsModel chargeConfig) {
        double price = chargeConfig.getPrice();
        return Utils.div(price, 100, 2);
    }

    /**
     * Stores the model on the control icon under key R.id.new_live_topic, so the listener given to
     * setOperateClick can read it back from the clicked view with getTag(R.id.new_live_topic).
     */
    public NewLiveHomeLiveCourseItemHolder setTopicModelTag(TopicModel model) {
        iv_item_control.setTag(R.id.new_live_topic, model);
        return this;
    }

    /**
     * Same as setTopicModelTag but under key R.id.new_live_channel; a reused holder keeps
     * whichever tag was set last for each key.
     */
    public NewLiveHomeLiveCourseItemHolder setChannelModelTag(ChannelListModel model) {
        iv_item_control.setTag(R.id.new_live_channel, model);
        return this;
    }

    public NewLiveHomeLiveCourseItemHolder setOperateClick(View.OnClickListener listener) {
        iv_item_control.setOnClickListener(listener);
        return this;
    }

    /**
     * Switches the state badge to the in-progress look. It clears compound drawables and sets its
     * own background because setPlanState, on a reused holder, leaves an icon and removes the
     * background. Does nothing when the layout has no state view.
     */
    public void setBeginningState() {
        if (tv_new_live_course_state != null) {
            if (tv_new_live_course_state.getVisibility() != View.VISIBLE)
                tv_new_live_course_state.setVisibility(View.VISIBLE);
            tv_new_live_course_state.setText("• 进行中");
            tv_new_live_course_state.setTextColor(tv_new_live_course_state.getContext().getResources().getColor(R.color.white));
            tv_new_live_course_state.setBackgroundResource(R.drawable.bg_topic_state_channel);
            tv_new_live_course_state.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Countdown badge: TimeUtil.cdTime turns the timestamp into a value that getDayTime formats.
     * Empty text gives "0分钟后"; otherwise "后" is appended unless the text already contains "刚刚".
     * The icon needs explicit bounds because setCompoundDrawables draws with the drawable's
     * current bounds, and the background is cleared to undo setBeginningState.
     */
    public void setPlanState(String timestamp) {
        if (tv_new_live_course_state != null) {
            if (tv_new_live_course_state.getVisibility() != View.VISIBLE)
                tv_new_live_course_state.setVisibility(View.VISIBLE);
            long cdTime = TimeUtil.cdTime(timestamp);
            String baseTime;
            if (!TextUtils.isEmpty(TimeUtil.getDayTime(cdTime))) {
                baseTime = TimeUtil.getDayTime(cdTime);
                if (!baseTime.contains("刚刚")) {
                    baseTime += "后";
                }
            } else {
                baseTime = "0分钟后";
            }

            tv_new_live_course_state.setText(baseTime);
            tv_new_live_course_state.setTextColor(tv_new_live_course_state.getContext().getResources().getColor(R.color.color_f73657));

            Drawable icon_plan_state_channel_topic = tv_new_live_course_state.getContext().getResources().getDrawable(R.mipmap.icon_plan_state_channel_topic);
            icon_plan_state_channel_topic.setBounds(0, 0, icon_plan_state_channel_topic.getIntrinsicWidth(), icon_plan_state_channel_topic.getIntrinsicHeight());
            tv_new_live_course_state.setCompoundDrawables(icon_plan_state_channel_topic, null, null, null);
            tv_new_live_course_state.setCompoundDrawablePadding(10);
            tv_new_live_course_state.setBackgroundDrawable(null);
        }
    }

    /**
     * Picks the price display from the topic type: "public" is free, "charge" defers to setCharge,
     * and "encrypt" shows the encrypted label. Any other type only hides the original and leaves
     * the price view as it was.
     */
    public void setTypeStatus(TopicModel item) {
        String type = item.getType();
        tv_live_course_original.setVisibility(View.GONE);
        switch (type) {
            case "public":
                setPriceViewFree();
                break;
            case "charge":
                setCharge(item);
                break;
            case "encrypt":
                setPriceViewEncrypt();
                break;
        }
    }

    /**
     * Price and discount arrive as strings that go through Utils.div with 100 and 2. Empty or "-1"
     * hides both price views, and "0" shows free; "0.0" misses that check but still ends in free
     * through the dprice > 0 test. A whole result drops its fraction, so 12.0 shows as "12" while
     * 12.5 stays "12.5".
     */
    public void setTypePrice(String price, String discount) {
        if (TextUtils.isEmpty(price) || "-1".equals(price)) {
            tv_live_course_original.setVisibility(View.GONE);
            tv_live_course_price.setVisibility(View.GONE);
            return;
        }
        if ("0".equals(price)) {
            setPriceViewFree();
            return;
        }
        double dprice = Double.parseDouble(price);
        double showPrice = Utils.div(dprice, 100, 2);
        String v1 = showPrice + "";
        int v2 = (int) showPrice;
        if (showPrice - v2 == 0) {
            v1 = v2 + "";
        }
        if (dprice > 0) {
            // A null or unparsable discount is caught and leaves dcoupon at 0, so the plain price
            // is shown. A positive discount shows v1 struck through and the discount as "¥" plus
            // Java's double text, so 10.0 stays "¥10.0" here.
            double dcoupon = 0;
            try {
                dcoupon = Double.parseDouble(discount);
                dcoupon = Utils.div(dcoupon, 100, 2);
            } catch (Exception e) {
            }
            if (dcoupon > 0) {
                tv_live_course_price.setVisibility(View.VISIBLE);
                setCourseOriginal(v1);
                setPriceViewPrice("¥" + dcoupon);
            } else {
                tv_live_course_original.setVisibility(View.GONE);
                setPriceViewPrice("¥" + v1);
            }
        } else {
            setPriceViewFree();
        }
    }

    /**
     * Type badge on the row; each set*Sign method forces it visible before changing the icon,
     * because hideSign may have hidden it on a reused holder.
     */
    private ImageView iv_live_course_sign;

    public NewLiveHomeLiveCourseItemHolder hideSign() {
        iv_live_course_sign.setVisibility(View.GONE);
        return this;
    }

    public NewLiveHomeLiveCourseItemHolder setVideoSign() {
        if (iv_live_course_sign.getVisibility() != View.VISIBLE)
            iv_live_course_sign.setVisibility(View.VISIBLE);
        iv_live_course_sign.setImageResource(R.mipmap.icon_list_tag_video);
        return this;
    }

    public NewLiveHomeLiveCourseItemHolder setAudioSign() {
        if (iv_live_course_sign.getVisibility() != View.VISIBLE)
            iv_live_course_sign.setVisibility(View.VISIBLE);
        iv_live_course_sign.setImageResource(R.mipmap.ic_live_sign_audio);
        return this;
    }

    public NewLiveHomeLiveCourseItemHolder setImageSign() {
        if (iv_live_course_sign.getVisibility() != View.VISIBLE)
            iv_live_course_sign.setVisibility(View.VISIBLE);
        iv_live_course_sign.setImageResource(R.mipmap.ic_live_sign_img);
        return this;
    }

    private int color_y = R.color.color_fca100;
    private int color_p = R.color.color_f73657;
    private View iv_living_state;

    /**
     * Only VIDEO and "videoGraphic" show the video badge. Every other value, null included, hides
     * it, so the audio and image badges are never chosen here.
     */
    public NewLiveHomeLiveCourseItemHolder setStyle(String style) {
        if (!VIDEO.equals(style) && !"videoGraphic".equals(style)) {
            hideSign();
        } else {
            setVideoSign();
        }
        return this;
    }

    public NewLiveHomeLiveCourseItemHolder setLongClickListener(View.OnLongClickListener onLongClickListener) {
        itemView.setOnLongClickListener(onLongClickListener);
        return this;
    }

    public NewLiveHomeLiveCourseItemHolder hidePriceAndOrigin() {
        tv_live_course_price.setVisibility(View.GONE);
        tv_live_course_original.setVisibility(View.GONE);
        return this;
    }

    /**
     * Looks up each child once, so setters avoid repeated findViewById. An id absent from the
     * inflated layout leaves its field null; setCourseNum, setBeginningState and setPlanState
     * check for this. The living marker starts hidden, so it appears only after showLivingState.
     */
    public NewLiveHomeLiveCourseItemHolder(View itemView) {
        super(itemView);
        iv_live_course_pic = (ImageView) itemView.findViewById(R.id.iv_live_course_pic);
        tv_live_course_name = (TextView) itemView.findViewById(R.id.tv_live_course_name);
        tv_live_course_date_or_num_msg = (TextView) itemView.findViewById(R.id.tv_live_course_date_or_num_msg);
        tv_live_course_study_num = (TextView) itemView.findViewById(R.id.tv_live_course_study_num);
        tv_live_course_price = (TextView) itemView.findViewById(R.id.tv_live_course_price);
        tv_live_course_original = (TextView) itemView.findViewById(R.id.tv_live_course_original);
        iv_item_control = (ImageView) itemView.findViewById(R.id.iv_item_control);
        tv_new_live_course_state = (TextView) itemView.findViewById(R.id.tv_new_live_course_state);
        iv_live_course_sign = (ImageView) itemView.findViewById(R.id.iv_live_course_sign);
        iv_living_state = itemView.findViewById(R.id.iv_living_state);
        category_course_num = (TextView) itemView.findViewById(R.id.category_course_num);
        ViewControlUtil.setViewVisStatus(iv_living_state, View.GONE);
    }
}
