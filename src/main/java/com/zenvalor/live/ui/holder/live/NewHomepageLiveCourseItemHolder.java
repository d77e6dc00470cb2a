/*
 * Binds one course card: a picture, the name, a tag, a date or count line, a study count, a price
 * with an optional struck-through original, a state badge, a media sign and an operate button.
 * Callers build it through a Buider overload and then chain setters, most of which return the
 * holder. Every price path ends in the private helpers setPriceViewFree, setPriceViewEncrypt or
 * setPriceViewPrice, which make the price view visible and set its text and colour. Model amounts
 * are passed through Utils.div(x, 100, 2) before they are shown.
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

/**
 * 首页直播课程holder
 *
 */

public class NewHomepageLiveCourseItemHolder extends RecyclerView.ViewHolder {
    /**
     * Only one of the two picture views is visible at a time: setCoursePic shows the first and
     * setCoursePic1 shows the second.
     */
    private ImageView iv_live_course_pic;
    private ImageView iv_live_course_pic1;
    private TextView tv_live_course_name;
    private final TextView tv_tag;
    private TextView tv_live_course_date_or_num_msg;
    private TextView tv_live_course_study_num;
    private TextView tv_live_course_price;
    private TextView tv_live_course_original;
    private ImageView iv_item_control;
    private TextView tv_new_live_course_state;
    private ImageView iv_live_course_sign;
    /**
     * Style names; setStyle compares against VIDEO.
     */
    public static final String NORMAL = "normal";
    public static final String AUDIO = "audio";
    public static final String PPT = "ppt";
    public static final String VIDEO = "video";
    public static final String AUDIOGRAPHIC= "audioGraphic";

    /**
     * Starts hidden in the constructor. Only showLivingState makes it visible, and nothing in this
     * class hides it again.
     */
    private View iv_living_state;

    private int color_y = R.color.color_fca100;
    private int color_p = R.color.color_f73657;

    public NewHomepageLiveCourseItemHolder(View itemView) {
        super(itemView);
        iv_live_course_pic = (ImageView) itemView.findViewById(R.id.iv_live_course_pic);
        iv_live_course_pic1 = (ImageView) itemView.findViewById(R.id.iv_live_course_pic1);
        tv_live_course_name = (TextView) itemView.findViewById(R.id.tv_live_course_name);
        tv_tag = (TextView) itemView.findViewById(R.id.tv_tag);
        tv_live_course_date_or_num_msg = (TextView) itemView.findViewById(R.id.tv_live_course_date_or_num_msg);
        tv_live_course_study_num = (TextView) itemView.findViewById(R.id.tv_live_course_study_num);
        tv_live_course_price = (TextView) itemView.findViewById(R.id.tv_live_course_price);
        tv_live_course_original = (TextView) itemView.findViewById(R.id.tv_live_course_original);
        iv_item_control = (ImageView) itemView.findViewById(R.id.iv_item_control);
        tv_new_live_course_state = (TextView) itemView.findViewById(R.id.tv_new_live_course_state);
        iv_live_course_sign = (ImageView) itemView.findViewById(R.id.iv_live_course_sign);
        iv_living_state = itemView.findViewById(R.id.iv_living_state);
        ViewControlUtil.setViewVisStatus(iv_living_state,View.GONE);

    }

    /**
     * Inflating with a null root means the root element's layout_* attributes are not applied to
     * the row.
     */
    public static NewHomepageLiveCourseItemHolder Buider(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_homepage_course_item, null);
        return new NewHomepageLiveCourseItemHolder(view);
    }

    public static NewHomepageLiveCourseItemHolder Buider(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_homepage_course_item, parent, false);
        return new NewHomepageLiveCourseItemHolder(view);
    }

    /**
     * findViewById returns null for any id missing from a custom layoutId. Of the methods here,
     * only setBeginningState and setPlanState check for null.
     */
    public static NewHomepageLiveCourseItemHolder Buider(Context context, ViewGroup parent,int layoutId) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new NewHomepageLiveCourseItemHolder(view);
    }

    public NewHomepageLiveCourseItemHolder showLivingState(){
        ViewControlUtil.setViewVisStatus(iv_living_state,View.VISIBLE);
        return this;
    }

    public NewHomepageLiveCourseItemHolder setCourseName(String courseName) {
        tv_live_course_name.setText(courseName);
        return this;
    }

    public NewHomepageLiveCourseItemHolder setOnItemClick(View.OnClickListener listener){
        itemView.setOnClickListener(listener);
        return this;
    }

    /**
     * Shows a drawable icon in front of the course name.
     */
    public NewHomepageLiveCourseItemHolder setCourseName(String courseName,int sourceId) {
        SpannableString spannableString = new SpannableString("image");
        Drawable d = tv_live_course_name.getContext().getResources().getDrawable(sourceId);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(d);
        // The span covers indices 0 to 5, exactly the five characters of the placeholder "image",
        // so the drawable replaces the whole placeholder. Changing the placeholder text without
        // changing these bounds would leave stray letters or throw. append adds the name after the
        // icon.
        spannableString.setSpan(imageSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_live_course_name.setText(spannableString);
        tv_live_course_name.append(courseName);
        return this;
    }

    public NewHomepageLiveCourseItemHolder setCoursePic(String url) {
        ImageUtil.displayImage(iv_live_course_pic, Utils.compressOSSImageUrl(url));
        iv_live_course_pic1.setVisibility(View.GONE);
        iv_live_course_pic.setVisibility(View.VISIBLE);
        return this;
    }

    public NewHomepageLiveCourseItemHolder setCoursePic1(String url) {
        iv_live_course_pic1.setVisibility(View.VISIBLE);
        iv_live_course_pic.setVisibility(View.GONE);
        ImageUtil.displayImage(iv_live_course_pic1, Utils.compressOSSImageUrl(url));
        return this;
    }



    /**
     * Changes only the first picture view and leaves visibility alone, so call setCoursePic first
     * if setCoursePic1 hid it.
     */
    public NewHomepageLiveCourseItemHolder setImageResource(int resid) {
        iv_live_course_pic.setImageResource(resid);
        return this;
    }

    public NewHomepageLiveCourseItemHolder setDateOrNumMsg(String msg) {
        tv_live_course_date_or_num_msg.setText(msg);
        // This undoes the hiding done by setTagString, so a non-empty tag set before this call no
        // longer replaces the date line.
        if (tv_live_course_date_or_num_msg.getVisibility() == View.GONE) {
            tv_live_course_date_or_num_msg.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public NewHomepageLiveCourseItemHolder setStudyNumText(String text) {
        tv_live_course_study_num.setText(text);
        if (tv_live_course_study_num.getVisibility() == View.GONE) {
            tv_live_course_study_num.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * 其他的各种状态
     */
    public NewHomepageLiveCourseItemHolder setTagString(String tag) {
        // An empty or null tag only hides the tag and does not bring back the study count or date
        // line; setStudyNumText and setDateOrNumMsg do that. A non-empty tag takes the place of
        // both lines.
        if (TextUtils.isEmpty(tag)) {
            tv_tag.setVisibility(View.GONE);
        } else {
            tv_tag.setText(tag);
            tv_tag.setVisibility(View.VISIBLE);
            tv_live_course_study_num.setVisibility(View.GONE);
            tv_live_course_date_or_num_msg.setVisibility(View.GONE);
        }
        return this;
    }

    public NewHomepageLiveCourseItemHolder setIsShowControl(boolean state) {
        iv_item_control.setVisibility(state ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Uses the ￥ prefix, always shows red and hides the original price, so setCourseOriginal must
     * come after it to show both.
     */
    public NewHomepageLiveCourseItemHolder setCoursePrice(String price) {
        tv_live_course_original.setVisibility(View.GONE);
        tv_live_course_price.setText("￥" + price);
        tv_live_course_price.setTextColor(tv_live_course_price.getContext().getResources().getColor(R.color.color_f73657));
        return this;
    }

    /**
     * A non-numeric money string makes Double.valueOf throw NumberFormatException. Empty money and
     * a parsed 0 both show as free.
     */
    public NewHomepageLiveCourseItemHolder setCharge(TopicModel topicModel) {
        if (tv_live_course_price.getVisibility() != View.VISIBLE) {
            tv_live_course_price.setVisibility(View.VISIBLE);
        }
        String money = topicModel.getMoney();
        if (TextUtils.isEmpty(money)) {
            setPriceViewFree();
        } else {
            double price = Double.valueOf(money);
            if (price == 0) {
                setPriceViewFree();
            } else {
                String priceString = "¥" + Utils.div(price, 100, 2);
                tv_live_course_original.setVisibility(View.GONE);
                setPriceViewPrice(priceString);
            }
        }
        return this;
    }

    /**
     * Shared end state for a free item: the price view is visible, shows 免费 in green, and the
     * original price is hidden.
     */
    private void setPriceViewFree() {
        if (tv_live_course_price.getVisibility() != View.VISIBLE) {
            tv_live_course_price.setVisibility(View.VISIBLE);
        }
        tv_live_course_price.setTextColor(tv_live_course_price.getContext().getResources().getColor(R.color.color_31ba3d));
        tv_live_course_price.setText("免费");
        tv_live_course_original.setVisibility(View.GONE);
    }

    private void setPriceViewEncrypt() {
        if (tv_live_course_price.getVisibility() != View.VISIBLE) {
            tv_live_course_price.setVisibility(View.VISIBLE);
        }
        tv_live_course_price.setTextColor(tv_live_course_price.getContext().getResources().getColor(R.color.color_7abeef));
        tv_live_course_price.setText("加密");
        tv_live_course_original.setVisibility(View.GONE);
    }

    /**
     * Unlike the free and encrypted helpers, this leaves the original-price view as it is, so
     * callers choose its visibility.
     */
    private void setPriceViewPrice(String priceString) {
        if (tv_live_course_price.getVisibility() != View.VISIBLE) {
            tv_live_course_price.setVisibility(View.VISIBLE);
        }
        tv_live_course_price.setTextColor(tv_live_course_price.getContext().getResources().getColor(R.color.color_f73657));
        tv_live_course_price.setText(priceString);
    }

    public NewHomepageLiveCourseItemHolder setCourseOriginal(String original) {
        tv_live_course_original.setText(original);
        tv_live_course_original.setVisibility(View.VISIBLE);
        // setFlags replaces every paint flag with the strike-through flag alone, which clears
        // anti-aliasing. That is why anti-aliasing is turned back on next.
        tv_live_course_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_live_course_original.getPaint().setAntiAlias(true);
        return this;
    }

    public NewHomepageLiveCourseItemHolder setIsShowTime(boolean state) {
        tv_live_course_date_or_num_msg.setVisibility(state ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Only the first charge config is used. A null or empty list, or a first config whose price is
     * 0, shows free whatever the type. For a non-zero price, "flexible" shows a per-month price,
     * and otherwise discountStatus "P" or "Y" shows a discount, while any other value, including
     * null, shows the plain price.
     */
    public NewHomepageLiveCourseItemHolder setData(String type, List<ChargeConfigsModel> chargeConfigs) {
        if (chargeConfigs == null || chargeConfigs.size() < 1) {
            setPriceViewFree();
            return this;
        }
        //只取第一个
        ChargeConfigsModel model = chargeConfigs.get(0);
        String discountStatus = model.getDiscountStatus();
        if (getPrice(model) == 0) {
            setPriceViewFree();
        } else {
            if ("flexible".equals(type)) {
                setFlexibleView(model);
            } else {
                if ("P".equals(discountStatus)) {
                    setPDisCountStatusView(model);
                } else if ("Y".equals(discountStatus)) {
                    setYDisCountStatusView(model);
                }  else {
                    setNDisCountStatusView(model);
                }
            }
        }
        return this;
    }

    public NewHomepageLiveCourseItemHolder setHideState() {
        if (tv_new_live_course_state.getVisibility() != View.GONE) {
            tv_new_live_course_state.setVisibility(View.GONE);
        }
        return this;
    }

    private void setNDisCountStatusView(ChargeConfigsModel model) {
        tv_live_course_original.setVisibility(View.GONE);
        String price = getPrice(model) + "";
        setPriceViewPrice("¥" + price);
    }

    /**
     * A discount of 0 shows free. Otherwise setCoursePrice shows the discounted amount and hides
     * the original price, and setCourseOriginal then shows the full price struck through;
     * reversing these two calls would leave the original hidden.
     */
    private void setYDisCountStatusView(ChargeConfigsModel model) {
        tv_live_course_original.setVisibility(View.VISIBLE);
        tv_live_course_price.setVisibility(View.VISIBLE);
        double priceDiscount = model.getDiscount();
        if (priceDiscount == 0) {
            setPriceViewFree();
        }else{
            setCoursePrice(Utils.div(priceDiscount, 100, 2) + "");
            setCourseOriginal(getPrice(model) + "");
        }
    }

    private void setFlexibleView(ChargeConfigsModel model) {
        tv_live_course_original.setVisibility(View.GONE);
        tv_live_course_price.setVisibility(View.VISIBLE);
        int chargeMonth = model.getChargeMonths();
        // A chargeMonths of 1 gives "¥<price>/月" and 3 gives "¥<price>/3个月".
        if (chargeMonth == 1){
            setPriceViewPrice("¥" + getPrice(model) + "/月");
        }else {
            setPriceViewPrice("¥" + getPrice(model) + "/" + chargeMonth + "个月");
        }

    }

    /**
     * Same result as the Y branch once the discount is applied. The original price is hidden
     * first, and setCourseOriginal shows it again when the discount is non-zero.
     */
    private void setPDisCountStatusView(ChargeConfigsModel model) {
        tv_live_course_original.setVisibility(View.GONE);
        tv_live_course_price.setVisibility(View.VISIBLE);
        double priceDiscount = model.getDiscount();
        if (priceDiscount == 0) {
            setPriceViewFree();
        }else{
            setCoursePrice(Utils.div(priceDiscount, 100, 2) + "");
            setCourseOriginal(getPrice(model) + "");
        }
    }

    /**
     * The result is a double, so string concatenation shows it in Java's double form, for example
     * "12.0".
     */
    private double getPrice(ChargeConfigsModel model) {
        return Utils.div(model.getPrice(), 100, 2);
    }

    public NewHomepageLiveCourseItemHolder setTopicModelTag(TopicModel topicModel) {
        // The models are stored under separate keyed tags on the operate button, so the listener
        // from setOperateClick can read them with getTag(id).
        iv_item_control.setTag(R.id.new_live_topic,topicModel);
        return this;
    }

    public NewHomepageLiveCourseItemHolder setChannelModelTag(ChannelListModel channelListModel) {
        iv_item_control.setTag(R.id.new_live_channel,channelListModel);
        return this;
    }

    public NewHomepageLiveCourseItemHolder setOperateClick(View.OnClickListener clickListener) {
        iv_item_control.setOnClickListener(clickListener);
        return this;
    }

    /**
     * Sets the badge to an in-progress look. Removing the compound drawable undoes setPlanState,
     * so the two can take turns on the same view.
     */
    public void setBeginningState() {
        if (tv_new_live_course_state!=null) {
            if (tv_new_live_course_state.getVisibility() != View.VISIBLE){
                tv_new_live_course_state.setVisibility(View.VISIBLE);
            }
            tv_new_live_course_state.setText("• 进行中");
            tv_new_live_course_state.setTextColor(tv_new_live_course_state.getContext().getResources().getColor(R.color.white));
            tv_new_live_course_state.setBackgroundResource(R.drawable.bg_topic_state_channel);
            tv_new_live_course_state.setCompoundDrawables(null,null,null,null);
        }
    }


    public void setPlanState(String planTime) {
        if (tv_new_live_course_state!=null) {
            if (tv_new_live_course_state.getVisibility() != View.VISIBLE){
                tv_new_live_course_state.setVisibility(View.VISIBLE);
            }
            long planTimeStr = TimeUtil.cdTime(planTime);
            // If TimeUtil.getDayTime returns an empty string, the badge shows 0分钟后.
            String time = TextUtils.isEmpty(TimeUtil.getDayTime(planTimeStr)) ? "0分钟后" : TimeUtil.getDayTime(planTimeStr);
            tv_new_live_course_state.setText(time);
            tv_new_live_course_state.setTextColor(tv_new_live_course_state.getContext().getResources().getColor(R.color.color_f73657));
            Drawable drawable = tv_new_live_course_state.getContext().getResources().getDrawable(R.mipmap.icon_plan_state_channel_topic);
            // setCompoundDrawables draws with the drawable's bounds as they are, so the bounds
            // must be set first or the icon will not appear.
            drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
            tv_new_live_course_state.setCompoundDrawables(drawable,null,null,null);
            tv_new_live_course_state.setCompoundDrawablePadding(10);
            // Clears the background that setBeginningState sets, so the two badge styles do not
            // mix.
            tv_new_live_course_state.setBackgroundDrawable(null);
        }
    }


    public void setTypeStatus(TopicModel topicModel) {
        String type = topicModel.getType();
        tv_live_course_original.setVisibility(View.GONE);
        // A null type throws NullPointerException in a String switch. A type other than the three
        // listed leaves the price view unchanged, and only the original price is hidden.
        switch (type) {
            case "public"://公开
                setPriceViewFree();
                break;
            case "encrypt"://加密
                setPriceViewEncrypt();
                break;
            case "charge":
                setCharge(topicModel);

        }
    }

    public void setTypePrice(String money,String originPrice){
        // Empty or "-1" hides both price views, and "0" shows free. Any other value must parse as
        // a double, or parseDouble throws.
        if (TextUtils.isEmpty(money)||"-1".equals(money)) {
            tv_live_course_original.setVisibility(View.GONE);
            tv_live_course_price.setVisibility(View.GONE);
        } else {
            if ("0".equals(money)){
                setPriceViewFree();
            }else {
                double payRealMoney = Double.parseDouble(money);
                double v = Utils.div(payRealMoney, 100, 2);
                String priceReal = v + "";
                int i = (int) v;
                // Drops a zero fraction from the display: 12.0 becomes "12", while 12.5 stays
                // "12.5".
                if (v - i == 0) {
                    priceReal = i + "";
                }
                if (payRealMoney>0) {
                    double originMoney = 0;
                    // An originPrice that is null or not a number leaves originMoney at 0, which
                    // takes the single-price branch below.
                    try {
                        originMoney = Double.parseDouble(originPrice);
                        originMoney = Utils.div(originMoney, 100, 2);
                    }catch (Exception e){

                    }
                    if (originMoney>0){
                        tv_live_course_price.setVisibility(View.VISIBLE);
                        setCourseOriginal(priceReal);
                        setPriceViewPrice("￥"+originMoney);
                    }else{
                        tv_live_course_original.setVisibility(View.GONE);
                        setPriceViewPrice("￥"+priceReal);
                    }
                } else {
                    setPriceViewFree();
                }
            }

        }
    }

    public NewHomepageLiveCourseItemHolder hideSign() {
        iv_live_course_sign.setVisibility(View.GONE);
        return this;
    }

    public NewHomepageLiveCourseItemHolder setVideoSign() {
        if (iv_live_course_sign.getVisibility() != View.VISIBLE) {
            iv_live_course_sign.setVisibility(View.VISIBLE);
        }
        iv_live_course_sign.setImageResource(R.mipmap.icon_list_tag_video);
        return this;
    }

    public NewHomepageLiveCourseItemHolder setAudioSign() {
        if (iv_live_course_sign.getVisibility() != View.VISIBLE) {
            iv_live_course_sign.setVisibility(View.VISIBLE);
        }
        iv_live_course_sign.setImageResource(R.mipmap.ic_live_sign_audio);
        return this;
    }

    public NewHomepageLiveCourseItemHolder setImageSign(){
        if (iv_live_course_sign.getVisibility() != View.VISIBLE) {
            iv_live_course_sign.setVisibility(View.VISIBLE);
        }
        iv_live_course_sign.setImageResource(R.mipmap.ic_live_sign_img);
        return this;
    }

    public NewHomepageLiveCourseItemHolder setStyle(String style) {
        // "video" and "videoGraphic" show the video sign. Any other style, null included, hides
        // the sign.
        if (VIDEO.equals(style) || "videoGraphic".equals(style)){
            setVideoSign();
        }else {
            hideSign();
        }
        return this;
    }

    public NewHomepageLiveCourseItemHolder setLongClickListener(View.OnLongClickListener longClickListener) {
        itemView.setOnLongClickListener(longClickListener);
        return this;
    }

    /**
     * setCharge, setData and the price helpers make the price view visible again.
     */
    public NewHomepageLiveCourseItemHolder hidePriceAndOrigin() {
        tv_live_course_price.setVisibility(View.GONE);
        tv_live_course_original.setVisibility(View.GONE);
        return this;
    }

}
