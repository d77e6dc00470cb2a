/*
 * Fills one course row in a home-page list with a title, cover picture, counts, tag, media badge,
 * price and live state. The static Buider factories inflate a row layout, and the constructor
 * looks up and caches its child views once. Callers then chain the public setters, most of which
 * return the holder, to fill the row. Price text goes through the private helpers
 * setPriceViewFree, setPriceViewEncrypt and setPriceViewPrice, which each set both the label and
 * its colour and decide whether the struck-through original price stays visible. RecyclerView
 * reuses holders, so a row keeps whatever visibility an earlier bind left unless a setter resets
 * it. The order of calls therefore matters: for example, setTagString hides count views that
 * setDateOrNumMsg or setCourseNumText would show again.
 */
package com.zenvalor.live.ui.holder.live;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.channel.ChargeConfigsModel;
import com.zenvalor.live.model.live.ChannelListModel;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.util.DensityUtil;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.util.ViewControlUtil;

import java.util.List;

/**
 * @description 首页的课程列表ItemHolder
 */
public class HomePageCourseItemHolder extends RecyclerView.ViewHolder {
    public static final String VIDEO = "video";
    public static final String AUDIO = "audio";
    public static final String PPT = "ppt";

    public static final String NORMAL = "normal";
    public static final String AUDIOGRAPHIC = "audioGraphic";

    private ImageView iv_live_course_pic;
    private ImageView iv_live_course_pic1;
    private TextView tv_live_course_name;
    private final TextView tv_tag;
    private RelativeLayout layout_right_item_content;
    private LinearLayout course_count_ll;
    private ImageView iv_live_course_sign;
    private ImageView iv_item_control;
    private TextView tv_live_course_date_or_num_msg;
    private TextView tv_live_course_num;
    private TextView study_num_tv;
    private TextView tv_live_course_price;
    private TextView tv_live_course_original;
    private View iv_living_state;
    private Context mContext;
    private View iv_live_course_pic_ll;

    public HomePageCourseItemHolder(View itemView) {
        super(itemView);
        // The context is kept for the dp-to-pixel margin conversions in setCourseHPic and
        // setCourseVPic.
        mContext = itemView.getContext();
        // Every lookup expects the inflated layout to contain these ids. A layout passed to the
        // three-argument Buider without one of them leaves that field null, and the setters that
        // use it will then fail.
        iv_live_course_pic = (ImageView) itemView.findViewById(R.id.iv_live_course_pic);
        iv_live_course_pic1 = (ImageView) itemView.findViewById(R.id.iv_live_course_pic1);
        tv_live_course_name = (TextView) itemView.findViewById(R.id.tv_live_course_name);
        tv_tag = (TextView) itemView.findViewById(R.id.tv_tag);
        layout_right_item_content = (RelativeLayout) itemView.findViewById(R.id.layout_right_item_content);
        course_count_ll = (LinearLayout) itemView.findViewById(R.id.course_count_ll);
        iv_live_course_pic_ll = itemView.findViewById(R.id.iv_live_course_pic_ll);
        tv_live_course_date_or_num_msg = (TextView) itemView.findViewById(R.id.tv_live_course_date_or_num_msg);
        tv_live_course_num = (TextView) itemView.findViewById(R.id.tv_live_course_num);
        study_num_tv = (TextView) itemView.findViewById(R.id.study_num_tv);
        tv_live_course_price = (TextView) itemView.findViewById(R.id.tv_live_course_price);
        tv_live_course_original = (TextView) itemView.findViewById(R.id.tv_live_course_original);
        iv_item_control = (ImageView) itemView.findViewById(R.id.iv_item_control);
        tv_new_live_course_state = (TextView) itemView.findViewById(R.id.tv_new_live_course_state);
        iv_live_course_sign = (ImageView) itemView.findViewById(R.id.iv_live_course_sign);
        iv_living_state = itemView.findViewById(R.id.iv_living_state);
        // The live indicator starts hidden. Only showLivingState turns it on, and no method in
        // this class hides it again.
        ViewControlUtil.setViewVisStatus(iv_living_state, View.GONE);
    }

    public static HomePageCourseItemHolder Buider(Context context) {
        // Inflating with a null root means the row's root layout attributes from the XML get no
        // parent LayoutParams. The root-taking overloads below keep those attributes.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_homepage_course, null);
        return new HomePageCourseItemHolder(itemView);
    }

    public static HomePageCourseItemHolder Buider(Context context, ViewGroup root) {
        // With a parent and attachToRoot set to false, the inflater builds LayoutParams that match
        // the RecyclerView but leaves adding the view to the adapter.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_homepage_course, root, false);
        return new HomePageCourseItemHolder(itemView);
    }

    public static HomePageCourseItemHolder Buider(Context context, ViewGroup root, int resId) {
        // Lets a caller supply a different row layout that reuses the same view ids.
        View itemView = LayoutInflater.from(context).inflate(resId, root, false);
        return new HomePageCourseItemHolder(itemView);
    }

    private int color_y = R.color.color_fca100;
    private int color_p = R.color.color_f73657;
    /**
     * Declared after the constructor but still assigned there. setBeginningState and setPlanState
     * guard against it being null; setHideState does not.
     */
    private TextView tv_new_live_course_state;



    public HomePageCourseItemHolder showLivingState() {
        ViewControlUtil.setViewVisStatus(iv_living_state, View.VISIBLE);
        return this;
    }

    public HomePageCourseItemHolder setCourseName(String courseName) {
        tv_live_course_name.setText(courseName);
        return this;
    }

    public HomePageCourseItemHolder setOnItemClick(View.OnClickListener onClickListener) {
        itemView.setOnClickListener(onClickListener);
        return this;
    }

    public HomePageCourseItemHolder setCourseName(String courseName, int resId) {
        // The five-character placeholder "image" is fully covered by the span from 0 to 5, so the
        // drawable replaces the whole word. The title is then appended after the icon.
        SpannableString spannableString = new SpannableString("image");
        Drawable drawable = tv_live_course_name.getContext().getResources().getDrawable(resId);
        // An ImageSpan draws nothing without bounds, so the drawable is given its intrinsic size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawable);
        spannableString.setSpan(imageSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_live_course_name.setText(spannableString);
        tv_live_course_name.append(courseName);

        return this;
    }

    /**
     * Horizontal-cover mode shows the wide image container and hides the rounded vertical image.
     * It must undo everything setCourseVPic changes, because a reused row may last have been bound
     * in the other mode.
     */
    public HomePageCourseItemHolder setCourseHPic(String url) {
        ImageUtil.displayImage(iv_live_course_pic, Utils.compressOSSImageUrl(url));
        iv_live_course_pic1.setVisibility(View.GONE);
        iv_live_course_pic_ll.setVisibility(View.VISIBLE);
        iv_live_course_pic.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout_right_item_content.getLayoutParams();
        // Passing 0 as the anchor removes the CENTER_VERTICAL rule, so the text block goes back to
        // its default vertical position beside the wide cover.
        lp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        layout_right_item_content.setLayoutParams(lp);

        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) course_count_ll.getLayoutParams();
        // Pushes the count row 34dp down from the top, measured from the top-aligned text block.
        layoutparams.setMargins(0, DensityUtil.dip2px(mContext, 34), 0, 0);
        course_count_ll.setLayoutParams(layoutparams);


        return this;
    }

    /**
     * Vertical-cover mode is the mirror of setCourseHPic: it shows the rounded portrait image,
     * hides the horizontal container and re-centres the text block.
     */
    public HomePageCourseItemHolder setCourseVPic(String url) {
        iv_live_course_pic1.setVisibility(View.VISIBLE);
        iv_live_course_pic_ll.setVisibility(View.GONE);
        iv_live_course_pic.setVisibility(View.GONE);
        ImageUtil.loadRoundImageUrl(iv_live_course_pic1, Utils.compressOSSImageUrl(url), 4);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout_right_item_content.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        layout_right_item_content.setLayoutParams(lp);

        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) course_count_ll.getLayoutParams();
        // With the text block centred, the count row only needs a 5dp gap.
        layoutparams.setMargins(0, DensityUtil.dip2px(mContext, 5), 0, 0);
        course_count_ll.setLayoutParams(layoutparams);
        return this;
    }

    public HomePageCourseItemHolder setImageResource(int imageResource) {
        iv_live_course_pic.setImageResource(imageResource);
        return this;
    }


    public HomePageCourseItemHolder setDateOrNumMsg(String dateMsg) {
        tv_live_course_date_or_num_msg.setText(dateMsg);
        // Only a GONE view is shown again; a view set INVISIBLE elsewhere stays invisible.
        if (tv_live_course_date_or_num_msg.getVisibility() == View.GONE) {
            tv_live_course_date_or_num_msg.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public HomePageCourseItemHolder setCourseNumText(String numText) {
        tv_live_course_num.setText(numText);
        if (tv_live_course_num.getVisibility() == View.GONE) {
            tv_live_course_num.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public HomePageCourseItemHolder setStudyNumText(String numText) {
        study_num_tv.setText(numText);
        return this;
    }

    /**
     * A non-empty tag takes the place of the course count and the date text. An empty tag hides
     * only the tag and does not restore those two views, so they stay hidden until
     * setDateOrNumMsg, setCourseNumText or setIsShowTime shows them.
     */
    public HomePageCourseItemHolder setTagString(String tagText) {
        if (TextUtils.isEmpty(tagText)) {
            tv_tag.setVisibility(View.GONE);
        } else {
            tv_tag.setText(tagText);
            tv_tag.setVisibility(View.VISIBLE);
            tv_live_course_num.setVisibility(View.GONE);
            tv_live_course_date_or_num_msg.setVisibility(View.GONE);
        }
        return this;
    }

    public HomePageCourseItemHolder setIsShowControl(boolean isShow) {
        iv_item_control.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Hides the original price first. Callers that want both prices, such as the P and Y discount
     * views, must call setCourseOriginal after this method.
     */
    public HomePageCourseItemHolder setCoursePrice(String price) {
        tv_live_course_original.setVisibility(View.GONE);
        tv_live_course_price.setText("¥" + price);
        tv_live_course_price.setTextColor(tv_live_course_price.getContext().getResources().getColor(color_p));
        return this;
    }

    /**
     * Shows "free" when money is empty or parses to 0. Otherwise the amount goes through Utils.div
     * with 100.0 and 2, and the result is shown after a yen sign. money must be empty or numeric,
     * because Double.valueOf throws on any other text.
     */
    public HomePageCourseItemHolder setCharge(TopicModel topicModel) {
        if (tv_live_course_price.getVisibility() != View.VISIBLE) {
            tv_live_course_price.setVisibility(View.VISIBLE);
        }
        String money = topicModel.getMoney();

        if (TextUtils.isEmpty(money)) {
            setPriceViewFree();
        } else {
            double price = Double.valueOf(money);
            if (price == 0.00) {
                setPriceViewFree();
            } else {
                tv_live_course_original.setVisibility(View.GONE);
                setPriceViewPrice("¥" + Utils.div(price, 100.0, 2));
            }
        }
        return this;
    }

    /**
     * Green "免费" label; the original price is always hidden.
     */
    private void setPriceViewFree() {
        if (tv_live_course_price.getVisibility() != View.VISIBLE) {
            tv_live_course_price.setVisibility(View.VISIBLE);
        }
        tv_live_course_price.setTextColor(tv_live_course_price.getContext().getResources().getColor(R.color.color_31ba3d));
        tv_live_course_price.setText("免费");
        tv_live_course_original.setVisibility(View.GONE);
    }

    /**
     * Blue "加密" label for encrypted topics; the original price is hidden.
     */
    private void setPriceViewEncrypt() {
        if (tv_live_course_price.getVisibility() != View.VISIBLE) {
            tv_live_course_price.setVisibility(View.VISIBLE);
        }
        tv_live_course_price.setTextColor(tv_live_course_price.getContext().getResources().getColor(R.color.color_7abeef));
        tv_live_course_price.setText("加密");
        tv_live_course_original.setVisibility(View.GONE);
    }

    /**
     * Sets only the text and the red colour. It leaves the original-price view alone, so each
     * caller decides whether the strike-through price shows.
     */
    private void setPriceViewPrice(String price) {
        if (tv_live_course_price.getVisibility() != View.VISIBLE) {
            tv_live_course_price.setVisibility(View.VISIBLE);
        }
        tv_live_course_price.setTextColor(tv_live_course_price.getContext().getResources().getColor(R.color.color_f73657));
        tv_live_course_price.setText(price);
    }

    public HomePageCourseItemHolder setCourseOriginal(String original_price) {
        tv_live_course_original.setText(original_price);
        tv_live_course_original.setVisibility(View.VISIBLE);
        TextPaint paint = tv_live_course_original.getPaint();
        // setFlags replaces all of the paint's flags with the strike-through flag, so
        // anti-aliasing is switched back on right after it.
        paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        paint.setAntiAlias(true);
        return this;
    }

    public HomePageCourseItemHolder setIsShowTime(boolean isshow) {
        tv_live_course_date_or_num_msg.setVisibility(isshow ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Only the first charge config is read. A null or empty list, or a first config whose
     * converted price is 0, shows "free" before the discount rules run. A "flexible" discount
     * takes priority over the config's status. Status "P" or "Y" shows the discount price next to
     * the struck-through full price, and any other status, including null, shows the full price
     * alone.
     */
    public HomePageCourseItemHolder setData(String discount, List<ChargeConfigsModel> discountList) {
        if (discountList == null || discountList.size() < 1) {
            setPriceViewFree();
        } else {
            ChargeConfigsModel chargeConfigsModel = discountList.get(0);
            String status = chargeConfigsModel.getDiscountStatus();
            if (getPrice(chargeConfigsModel) == 0) {
                setPriceViewFree();
            } else {
                if ("flexible".equals(discount)) {
                    setFlexibleView(chargeConfigsModel);
                } else if ("P".equals(status)) {
                    setPDisCountStatusView(chargeConfigsModel);
                } else if ("Y".equals(status)) {
                    setYDisCountStatusView(chargeConfigsModel);
                } else {
                    setNDisCountStatusView(chargeConfigsModel);
                }
            }
        }
        return this;
    }


    public HomePageCourseItemHolder setHideState() {
        if (tv_new_live_course_state.getVisibility() != View.GONE) {
            tv_new_live_course_state.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Plain full price, with the original-price view hidden.
     */
    private void setNDisCountStatusView(ChargeConfigsModel chargeConfigsModel) {
        tv_live_course_original.setVisibility(View.GONE);
        setPriceViewPrice("¥" + getPrice(chargeConfigsModel));
    }

    private void setYDisCountStatusView(ChargeConfigsModel chargeConfigsModel) {
        // This visibility is overridden by what follows: setPriceViewFree hides the original view,
        // and setCoursePrice hides it before setCourseOriginal shows it again.
        tv_live_course_original.setVisibility(View.VISIBLE);
        tv_live_course_price.setVisibility(View.VISIBLE);
        double disPrice = chargeConfigsModel.getDiscount();

        if (disPrice == 0) {
            setPriceViewFree();
        } else {
            // The discount gets Utils.div before setCoursePrice adds the yen sign, while the
            // original text passes through getPrice and has no currency sign.
            setCoursePrice("" + Utils.div(disPrice, 100.0, 2));
            setCourseOriginal(getPrice(chargeConfigsModel) + "");
        }
    }

    private void setFlexibleView(ChargeConfigsModel chargeConfigsModel) {
        tv_live_course_original.setVisibility(View.GONE);
        tv_live_course_price.setVisibility(View.VISIBLE);
        // Builds a per-period label. One month gives "¥<price>/月", and 3 months gives
        // "¥<price>/3个月".
        int chargeMonth = chargeConfigsModel.getChargeMonths();
        if (chargeMonth == 1) {
            setPriceViewPrice("¥" + getPrice(chargeConfigsModel) + "/月");
        } else {
            setPriceViewPrice("¥" + getPrice(chargeConfigsModel) + "/" + chargeMonth + "个月");
        }
    }

    /**
     * Produces the same result as the Y-status view: 0 means free, and anything else shows the
     * converted discount with the struck-through full price.
     */
    private void setPDisCountStatusView(ChargeConfigsModel chargeConfigsModel) {
        tv_live_course_original.setVisibility(View.GONE);
        tv_live_course_price.setVisibility(View.VISIBLE);
        double disPrice = chargeConfigsModel.getDiscount();
        if (disPrice == 0) {
            setPriceViewFree();
        } else {
            setCoursePrice("" + Utils.div(disPrice, 100.0, 2));
            setCourseOriginal(getPrice(chargeConfigsModel) + "");
        }
    }

    /**
     * The one place where a charge config's raw price is converted for display. It is also used
     * for the zero check in setData.
     */
    private double getPrice(ChargeConfigsModel chargeConfigsModel) {
        return Utils.div(chargeConfigsModel.getPrice(), 100.0, 2);
    }

    public HomePageCourseItemHolder setTopicModelTag(TopicModel topicModel) {
        // Stores the topic on the control icon under its own id key, so a listener set with
        // setOperateClick can read it back with getTag and the same key. The channel setter below
        // uses a separate key.
        iv_item_control.setTag(R.id.new_live_topic, topicModel);
        return this;
    }

    public HomePageCourseItemHolder setChannelModelTag(ChannelListModel channelModel) {
        iv_item_control.setTag(R.id.new_live_channel, channelModel);
        return this;
    }

    public HomePageCourseItemHolder setOperateClick(View.OnClickListener onClickListener) {
        iv_item_control.setOnClickListener(onClickListener);
        return this;
    }


    /**
     * The null check makes this a no-op for layouts that lack the state view.
     */
    public void setBeginningState() {
        if (tv_new_live_course_state != null) {
            if (tv_new_live_course_state.getVisibility() != View.VISIBLE) {
                tv_new_live_course_state.setVisibility(View.VISIBLE);
            }
            tv_new_live_course_state.setText("• 进行中");
            tv_new_live_course_state.setTextColor(tv_new_live_course_state.getContext().getResources().getColor(R.color.white));
            tv_new_live_course_state.setBackgroundResource(R.drawable.bg_topic_state_channel);
            // Clears the countdown icon that setPlanState may have put on a reused row.
            tv_new_live_course_state.setCompoundDrawables(null,null,null,null);
        }


    }

    public void setPlanState(String numText) {
        if (tv_new_live_course_state != null) {
            if (tv_new_live_course_state.getVisibility() != View.VISIBLE) {
                tv_new_live_course_state.setVisibility(View.VISIBLE);
            }
            // Turns the start-time text into a countdown with TimeUtil. When TimeUtil returns
            // empty text, "0分钟后" is shown instead.
            long cdTime = TimeUtil.cdTime(numText);
            String dayText = TextUtils.isEmpty(TimeUtil.getDayTime(cdTime)) ? "0分钟后" : TimeUtil.getDayTime(cdTime);
            tv_new_live_course_state.setText(dayText);
            tv_new_live_course_state.setTextColor(tv_new_live_course_state.getContext().getResources().getColor(R.color.color_f73657));
            Drawable draw = tv_new_live_course_state.getContext().getResources().getDrawable(R.mipmap.icon_plan_state_channel_topic);
            draw.setBounds(0, 0, draw.getIntrinsicWidth(), draw.getIntrinsicHeight());
            tv_new_live_course_state.setCompoundDrawables(draw, null, null, null);
            // The padding is in raw pixels, not dp.
            tv_new_live_course_state.setCompoundDrawablePadding(10);
            // Removes the badge background that setBeginningState may have set, so that only the
            // red text and the icon show.
            tv_new_live_course_state.setBackgroundDrawable(null);
        }
    }


    /**
     * 点播类型  和 价格
     *
     * @param topicModel
     */
    public void setTypeStatus(TopicModel topicModel) {
        // type must not be null, because a switch on a null String throws a NullPointerException.
        String type = topicModel.getType();
        tv_live_course_original.setVisibility(View.GONE);
        // A type other than the three handled here leaves the price view as an earlier bind left
        // it; only the original price has been hidden.
        switch (type) {
            case "public":
                setPriceViewFree();
                break;
            case "encrypt":
                setPriceViewEncrypt();
                break;
            case "charge":
                setCharge(topicModel);
                break;
        }
    }


    /**
     * The type argument carries the price amount, and price carries the discount amount. Empty
     * text or "-1" hides both price views, "0" shows free, and any other value must parse as a
     * number.
     */
    public void setTypePrice(String type, String price) {
        if (TextUtils.isEmpty(type) || "-1".equals(type)) {
            tv_live_course_original.setVisibility(View.GONE);
            tv_live_course_price.setVisibility(View.GONE);
        } else if ("0".equals(type)) {
            setPriceViewFree();
        } else {
            double coursePrice = Double.parseDouble(type);
            double dPrice = Utils.div(coursePrice, 100.0, 2);


            String floatPrice = "" + dPrice;
            // Removes the ".0" from whole amounts. A dPrice of 12.0 has a fraction of 0 and shows
            // "12", while 12.5 keeps "12.5".
            double fraction = dPrice - ((new Double(dPrice)).intValue());
            String intPrice = (new Double(dPrice)).intValue() + "";
            if (fraction == 0) {
                floatPrice = intPrice;
            }

            if (coursePrice > 0) {
                double dDisPrice = 0;
                try {
                    // A missing or unparseable discount is caught and leaves dDisPrice at 0, so
                    // the row falls back to the undiscounted price.
                    dDisPrice = Double.parseDouble(price);
                    dDisPrice = Utils.div(dDisPrice, 100.0, 2);
                } catch (Exception e) {
                }
                if (dDisPrice > 0) {
                    //折扣
                    tv_live_course_price.setVisibility(View.VISIBLE);
                    setCourseOriginal(floatPrice);
                    // The discount keeps Double's default formatting, so a discount of 8.0 shows
                    // "¥8.0". Only the struck-through original gets the whole-number trimming.
                    setPriceViewPrice("¥" + dDisPrice);
                } else {
                    tv_live_course_original.setVisibility(View.GONE);
                    setPriceViewPrice("¥" + floatPrice);
                }
            } else {
                // A parsed amount of zero or less that is not "-1" or "0", such as "-5", also
                // shows free.
                setPriceViewFree();
            }
        }
    }

    public HomePageCourseItemHolder hideSign() {
        iv_live_course_sign.setVisibility(View.GONE);
        return this;
    }

    public HomePageCourseItemHolder setVideoSign() {
        if (iv_live_course_sign.getVisibility() != View.VISIBLE) {
            iv_live_course_sign.setVisibility(View.VISIBLE);
        }
        iv_live_course_sign.setImageResource(R.mipmap.icon_list_tag_video);
        return this;
    }

    public HomePageCourseItemHolder setAudioSign() {
        if (iv_live_course_sign.getVisibility() != View.VISIBLE) {
            iv_live_course_sign.setVisibility(View.VISIBLE);
        }
        iv_live_course_sign.setImageResource(R.mipmap.ic_live_sign_audio);
        return this;
    }

    public HomePageCourseItemHolder setImageSign() {
        if (iv_live_course_sign.getVisibility() != View.VISIBLE) {
            iv_live_course_sign.setVisibility(View.VISIBLE);
        }
        iv_live_course_sign.setImageResource(R.mipmap.ic_live_sign_img);
        return this;
    }

    /**
     * Only "video" and "videoGraphic" get the video badge. Any other style, including audio, hides
     * the badge; setAudioSign and setImageSign have to be called directly.
     */
    public HomePageCourseItemHolder setStyle(String style) {
        //有视频标志
        if ("video".equals(style) || "videoGraphic".equals(style)) {
            setVideoSign();
        } else {
            hideSign();
        }
        return this;
    }

    public HomePageCourseItemHolder setLongClickListener(View.OnLongClickListener onLongClickListener) {
        itemView.setOnLongClickListener(onLongClickListener);
        return this;
    }

    /**
     * Hides the price and original views for rows that show no price. A later price setter shows
     * the price view again.
     */
    public HomePageCourseItemHolder hidePriceAndOrigin() {
        tv_live_course_price.setVisibility(View.GONE);
        tv_live_course_original.setVisibility(View.GONE);
        return this;
    }
}
