/*
 * Binds one course row in a RecyclerView. A Buider overload inflates the row, the constructor
 * looks up its views once, and the caller then chains setters, most of which return the holder, to
 * fill in the name, picture, counts, tag, media sign and status label. Most methods work on the
 * price area: a current-price text and a struck-through original-price text. The public entry
 * points setCharge, setData, setTypeStatus and setTypePrice choose a case from model data. They
 * pass it to private helpers that set text, colour and visibility together, so each case resets
 * the colour along with the text.
 */
package com.zenvalor.live.ui.holder.live;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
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

public class NewHomepageChangeHolder extends RecyclerView.ViewHolder {

    private ImageView iv_live_course_pic, iv_live_course_pic1;
    private TextView tv_live_course_name, tv_tag;
    private TextView tv_live_course_date_or_num_msg;
    private TextView tv_live_course_study_num;
    private TextView tv_live_course_price;
    private TextView tv_live_course_original;
    private ImageView iv_item_control;
    private TextView tv_new_live_course_state;
    private ImageView iv_live_course_sign;
    private int color_y = R.color.color_fca100;
    private int color_p = R.color.color_f73657;
    private View iv_living_state;

    public NewHomepageChangeHolder(View view) {
        super(view);
        iv_live_course_pic = (ImageView) view.findViewById(R.id.iv_live_course_pic);
        iv_live_course_pic1 = (ImageView) view.findViewById(R.id.iv_live_course_pic1);
        tv_live_course_name = (TextView) view.findViewById(R.id.tv_live_course_name);
        tv_tag = (TextView) view.findViewById(R.id.tv_tag);
        tv_live_course_date_or_num_msg = (TextView) view.findViewById(R.id.tv_live_course_date_or_num_msg);
        tv_live_course_study_num = (TextView) view.findViewById(R.id.tv_live_course_study_num);
        tv_live_course_price = (TextView) view.findViewById(R.id.tv_live_course_price);
        tv_live_course_original = (TextView) view.findViewById(R.id.tv_live_course_original);
        iv_item_control = (ImageView) view.findViewById(R.id.iv_item_control);
        tv_new_live_course_state = (TextView) view.findViewById(R.id.tv_new_live_course_state);
        iv_live_course_sign = (ImageView) view.findViewById(R.id.iv_live_course_sign);
        iv_living_state = view.findViewById(R.id.iv_living_state);
        // The live indicator starts hidden for every inflated row, and showLivingState is the only
        // method in this class that makes it visible.
        ViewControlUtil.setViewVisStatus(iv_living_state, View.GONE);
    }

    /**
     * Inflating with a null root means the layout_* attributes on the row's root are not resolved
     * against any parent, so the row's size can differ from the parent-aware overload below.
     */
    public static NewHomepageChangeHolder Buider(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_homepage_course, null);
        return new NewHomepageChangeHolder(view);
    }

    /**
     * attachToRoot is false because RecyclerView adds the item view itself; passing the parent
     * still lets the root's layout params be generated.
     */
    public static NewHomepageChangeHolder Buider(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_homepage_course, parent, false);
        return new NewHomepageChangeHolder(view);
    }

    /**
     * The given layout must contain the same view ids the constructor looks up, because most
     * setters use those views without null checks.
     */
    public static NewHomepageChangeHolder Buider(Context context, ViewGroup parent, int layoutId) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new NewHomepageChangeHolder(view);
    }

    public static final String NORMAL = "normal";
    public static final String AUDIO = "audio";// 音频
    public static final String PPT = "ppt";// 图文
    public static final String VIDEO = "video";// 视频
    public static final String AUDIOGRAPHIC = "audioGraphic";// 语音图文

    public NewHomepageChangeHolder showLivingState() {
        ViewControlUtil.setViewVisStatus(iv_living_state, View.VISIBLE);
        return this;
    }

    public NewHomepageChangeHolder setCourseName(String name) {
        tv_live_course_name.setText(name);
        return this;
    }

    public NewHomepageChangeHolder setOnItemClick(View.OnClickListener listener) {
        this.itemView.setOnClickListener(listener);
        return this;
    }

    /**
     * The five-character placeholder "image" is covered entirely by the ImageSpan (0 to 5), so the
     * drawable replaces that text and the name is appended after it. setBounds is needed because
     * ImageSpan draws with the drawable's bounds, which are empty until set.
     */
    public NewHomepageChangeHolder setCourseName(String name, int resourceId) {
        SpannableString string = new SpannableString("image");
        TextView textView = tv_live_course_name;
        Drawable drawable = textView.getContext().getResources().getDrawable(resourceId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(drawable);
        string.setSpan(span, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_live_course_name.setText(string);
        tv_live_course_name.append(name);
        return this;
    }

    /**
     * Only the first picture view receives the image; the alternate picture view is hidden so that
     * only one picture shows.
     */
    public NewHomepageChangeHolder setCoursePic(String url) {
        ImageUtil.displayImage(iv_live_course_pic, Utils.compressOSSImageUrl(url));
        iv_live_course_pic1.setVisibility(View.GONE);
        iv_live_course_pic.setVisibility(View.VISIBLE);
        return this;
    }

    public NewHomepageChangeHolder setImageResource(int resourceId) {
        iv_live_course_pic.setImageResource(resourceId);
        return this;
    }

    /**
     * Re-shows the view only if it is GONE, undoing setTagString or setIsShowTime(false); a view
     * that is INVISIBLE stays invisible.
     */
    public NewHomepageChangeHolder setDateOrNumMsg(String msg) {
        tv_live_course_date_or_num_msg.setText(msg);
        if (tv_live_course_date_or_num_msg.getVisibility() == View.GONE) {
            tv_live_course_date_or_num_msg.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public NewHomepageChangeHolder setStudyNumText(String msg) {
        tv_live_course_study_num.setText(msg);
        if (tv_live_course_study_num.getVisibility() == View.GONE) {
            tv_live_course_study_num.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * A non-empty tag takes the place of the study count and the date message by hiding both. An
     * empty or null tag hides only the tag and leaves those two views as they were, so
     * setDateOrNumMsg or setStudyNumText must be called to bring them back.
     */
    public NewHomepageChangeHolder setTagString(String msg) {

        if (TextUtils.isEmpty(msg)) {
            tv_tag.setVisibility(View.GONE);
        } else {
            tv_tag.setText(msg);
            tv_tag.setVisibility(View.VISIBLE);
            tv_live_course_study_num.setVisibility(View.GONE);
            tv_live_course_date_or_num_msg.setVisibility(View.GONE);
        }

        return this;
    }

    public NewHomepageChangeHolder setIsShowControl(boolean b) {
        iv_item_control.setVisibility(b ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * The original price is hidden here, so setCourseOriginal has to run after this method when a
     * struck-through price is wanted; in the other order the original stays hidden.
     */
    public NewHomepageChangeHolder setCoursePrice(String price) {
        tv_live_course_original.setVisibility(View.GONE);
        tv_live_course_price.setText("¥" + price);
        tv_live_course_price.setTextColor(tv_live_course_price.getContext().getResources().getColor(R.color.color_f73657));
        return this;
    }

    /**
     * An empty or null money string and a parsed zero both show the free label. Any other value
     * goes through Utils.div with 100 and 2 before display, and a non-numeric string makes
     * Double.valueOf throw NumberFormatException.
     */
    public NewHomepageChangeHolder setCharge(TopicModel topicModel) {
        if (tv_live_course_price.getVisibility() != View.VISIBLE) {
            tv_live_course_price.setVisibility(View.VISIBLE);
        }
        String money = topicModel.getMoney();
        if (TextUtils.isEmpty(money)) {
            setPriceViewFree();
        } else {
            double moneyDouble = Double.valueOf(money);
            if (moneyDouble == 0) {
                setPriceViewFree();
            } else {
                String price = Utils.div(moneyDouble, 100, 2) + "";
                tv_live_course_original.setVisibility(View.GONE);
                setPriceViewPrice("¥" + price);
            }
        }
        return this;
    }

    /**
     * Each helper sets the colour as well as the text because a reused holder would otherwise keep
     * the colour of the row it showed last.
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

    private void setPriceViewPrice(String price) {
        if (tv_live_course_price.getVisibility() != View.VISIBLE) {
            tv_live_course_price.setVisibility(View.VISIBLE);
        }
        tv_live_course_price.setTextColor(tv_live_course_price.getContext().getResources().getColor(R.color.color_f73657));
        tv_live_course_price.setText(price);
    }

    /**
     * setFlags replaces all other paint flags with STRIKE_THRU_TEXT_FLAG, so anti-aliasing is
     * switched back on right after.
     */
    public NewHomepageChangeHolder setCourseOriginal(String price) {
        tv_live_course_original.setText(price);
        tv_live_course_original.setVisibility(View.VISIBLE);
        tv_live_course_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_live_course_original.getPaint().setAntiAlias(true);
        return this;
    }

    /**
     * Unlike setDateOrNumMsg, this can also hide the message; both work on the same view.
     */
    public NewHomepageChangeHolder setIsShowTime(boolean b) {
        tv_live_course_date_or_num_msg.setVisibility(b ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Only the first charge config is used. A null or empty list, or a scaled price of zero, shows
     * the free label before any other case is checked. For a priced item, state "flexible" wins
     * over the discount status; otherwise "P" and "Y" show a discounted price with the original
     * struck through, and any other status shows the plain price.
     */
    public NewHomepageChangeHolder setData(String state, List<ChargeConfigsModel> data) {
        if (data != null && data.size() >= 1) {
            ChargeConfigsModel chargeConfigsModel = data.get(0);
            String discountStatus = chargeConfigsModel.getDiscountStatus();
            if (getPrice(chargeConfigsModel) == 0) {
                setPriceViewFree();
            } else {
                if ("flexible".equals(state)) {
                    setFlexibleView(chargeConfigsModel);
                } else {
                    if ("P".equals(discountStatus)) {
                        setPDisCountStatusView(chargeConfigsModel);
                    } else if ("Y".equals(discountStatus)) {
                        setYDisCountStatusView(chargeConfigsModel);
                    } else {
                        setNDisCountStatusView(chargeConfigsModel);
                    }
                }
            }
        } else {
            setPriceViewFree();
        }
        return this;
    }

    public NewHomepageChangeHolder setHideState() {
        if (tv_new_live_course_state.getVisibility() != View.GONE) {
            tv_new_live_course_state.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Concatenating the double keeps its decimal form, so a scaled price of 12.0 shows as "¥12.0",
     * unlike setTypePrice, which trims whole numbers.
     */
    private void setNDisCountStatusView(ChargeConfigsModel chargeConfigsModel) {
        tv_live_course_original.setVisibility(View.GONE);
        double price = getPrice(chargeConfigsModel);
        setPriceViewPrice("¥" + price);
    }

    /**
     * setCoursePrice undoes the visibility set on the original here, and setCourseOriginal then
     * restores it, so the end state matches setPDisCountStatusView. A zero discount shows the free
     * label even though the list price is not zero.
     */
    private void setYDisCountStatusView(ChargeConfigsModel chargeConfigsModel) {
        tv_live_course_original.setVisibility(View.VISIBLE);
        tv_live_course_price.setVisibility(View.VISIBLE);
        double discount = chargeConfigsModel.getDiscount();
        if (discount == 0) {
            setPriceViewFree();
        } else {
            setCoursePrice(Utils.div(discount, 100, 2) + "");
            setCourseOriginal(getPrice(chargeConfigsModel) + "");
        }
    }

    /**
     * One month gives a "/月" suffix, and any other count, including zero, gives "/N个月". For
     * example, a scaled price of 30.0 with 3 months shows "¥30.0/3个月".
     */
    private void setFlexibleView(ChargeConfigsModel chargeConfigsModel) {
        tv_live_course_original.setVisibility(View.GONE);
        tv_live_course_price.setVisibility(View.VISIBLE);
        int chargeMonths = chargeConfigsModel.getChargeMonths();
        if (chargeMonths == 1) {
            setPriceViewPrice("¥" + getPrice(chargeConfigsModel) + "/月");
        } else {
            setPriceViewPrice("¥" + getPrice(chargeConfigsModel) + "/" + chargeMonths + "个月");
        }
    }

    private void setPDisCountStatusView(ChargeConfigsModel chargeConfigsModel) {
        tv_live_course_original.setVisibility(View.GONE);
        tv_live_course_price.setVisibility(View.VISIBLE);
        double discount = chargeConfigsModel.getDiscount();
        if (discount == 0) {
            setPriceViewFree();
        } else {
            setCoursePrice(Utils.div(discount, 100, 2) + "");
            setCourseOriginal(getPrice(chargeConfigsModel) + "");
        }
    }

    /**
     * setData compares this result with exact zero, so only a stored price that scales to 0.0
     * counts as free there.
     */
    private double getPrice(ChargeConfigsModel chargeConfigsModel) {
        double price = chargeConfigsModel.getPrice();
        return Utils.div(price, 100, 2);
    }

    /**
     * The topic and channel models are stored under separate tag keys on the control icon, so a
     * listener passed to setOperateClick can read either one back from the clicked view.
     */
    public NewHomepageChangeHolder setTopicModelTag(TopicModel model) {
        iv_item_control.setTag(R.id.new_live_topic, model);
        return this;
    }

    public NewHomepageChangeHolder setChannelModelTag(ChannelListModel channelListModel) {
        iv_item_control.setTag(R.id.new_live_channel, channelListModel);
        return this;
    }

    public NewHomepageChangeHolder setOperateClick(View.OnClickListener onClickListener) {
        iv_item_control.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * Compound drawables are cleared and a background is set because setPlanState adds an icon and
     * removes the background; without this, a recycled holder would mix both looks.
     */
    public void setBeginningState() {
        if (tv_new_live_course_state != null) {
            if (tv_new_live_course_state.getVisibility() != View.VISIBLE) {
                tv_new_live_course_state.setVisibility(View.VISIBLE);
            }
            tv_new_live_course_state.setText("• 进行中");
            tv_new_live_course_state.setTextColor(tv_new_live_course_state.getContext().getResources().getColor(R.color.white));
            tv_new_live_course_state.setBackgroundResource(R.drawable.bg_topic_state_channel);
            tv_new_live_course_state.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * TimeUtil.cdTime turns beginTime into a value that TimeUtil.getDayTime formats, and when the
     * formatted text is empty or null the label falls back to "0分钟后". The padding of 10 is in
     * pixels, and the background is removed to undo setBeginningState.
     */
    public void setPlanState(String beginTime) {
        if (tv_new_live_course_state != null) {
            if (tv_new_live_course_state.getVisibility() != View.VISIBLE) {
                tv_new_live_course_state.setVisibility(View.VISIBLE);
            }

            long l = TimeUtil.cdTime(beginTime);
            String msg = "";
            if (TextUtils.isEmpty(TimeUtil.getDayTime(l))) {
                msg = "0分钟后";
            } else {
                msg = TimeUtil.getDayTime(l);
            }
            tv_new_live_course_state.setText(msg);
            tv_new_live_course_state.setTextColor(tv_new_live_course_state.getContext().getResources().getColor(R.color.color_f73657));
            Drawable drawable = tv_new_live_course_state.getContext().getResources().getDrawable(R.mipmap.icon_plan_state_channel_topic);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv_new_live_course_state.setCompoundDrawables(drawable, null, null, null);
            tv_new_live_course_state.setCompoundDrawablePadding(10);
            tv_new_live_course_state.setBackgroundDrawable(null);
        }
    }

    /**
     * A switch on a String throws NullPointerException when getType returns null. Types other than
     * the three listed leave the price text and colour unchanged and only hide the original price.
     */
    public void setTypeStatus(TopicModel typeStatus) {
        String type = typeStatus.getType();
        tv_live_course_original.setVisibility(View.GONE);
        switch (type) {
            case "public":
                setPriceViewFree();
                break;
            case "charge":
                setCharge(typeStatus);
                break;
            case "encrypt":
                setPriceViewEncrypt();
                break;
        }
    }

    /**
     * An empty msPrice or "-1" hides the whole price area, and "0" shows the free label. Values
     * that are zero or negative but not exactly "0", such as "0.0" or "-2", also reach the free
     * label through the parsedPrice check.
     */
    public void setTypePrice(String msPrice, String msPriceOriginal) {
        if (TextUtils.isEmpty(msPrice) || "-1".equals(msPrice)) {
            tv_live_course_original.setVisibility(View.GONE);
            tv_live_course_price.setVisibility(View.GONE);
        } else {
            if ("0".equals(msPrice)) {
                setPriceViewFree();
            } else {
                double parsedPrice = Double.parseDouble(msPrice);
                Double price = Utils.div(parsedPrice, 100, 2);
                //是否整数
                String priceStr = price + "";
                // Whole numbers drop the decimal, so a scaled value of 12.0 becomes "12" while
                // 12.5 stays "12.5".
                int priceInt = price.intValue();
                if ((price - priceInt) == 0) {
                    priceStr = priceInt + "";
                }

                if (parsedPrice > 0) {
                    Double dis = 0.0;
                    // A null or unparsable msPriceOriginal leaves dis at 0.0, which selects the
                    // plain-price branch below.
                    if (msPriceOriginal != null) {
                        try {
                            dis = Double.parseDouble(msPriceOriginal);
                            dis = Utils.div(dis, 100, 2);
                        } catch (Exception e) {
                        }
                    }


                    // With a positive dis, the main price shows dis and the struck-through text
                    // shows priceStr without a currency sign; dis is not trimmed, so 9.0 shows as
                    // "¥9.0".
                    if (dis > 0) {
                        tv_live_course_price.setVisibility(View.VISIBLE);
                        setCourseOriginal(priceStr);
                        setPriceViewPrice("¥" + dis);
                    } else {//没有优惠
                        tv_live_course_original.setVisibility(View.GONE);
                        setPriceViewPrice("¥" + priceStr);
                    }
                } else {
                    setPriceViewFree();
                }
            }
        }
    }

    public NewHomepageChangeHolder hideSign() {
        iv_live_course_sign.setVisibility(View.GONE);
        return this;
    }

    public NewHomepageChangeHolder setVideoSign() {
        if (iv_live_course_sign.getVisibility() != View.VISIBLE) {
            iv_live_course_sign.setVisibility(View.VISIBLE);
        }
        iv_live_course_sign.setImageResource(R.mipmap.icon_list_tag_video);
        return this;
    }

    public NewHomepageChangeHolder setAudioSign() {
        if (iv_live_course_sign.getVisibility() != View.VISIBLE) {
            iv_live_course_sign.setVisibility(View.VISIBLE);
        }
        iv_live_course_sign.setImageResource(R.mipmap.ic_live_sign_audio);
        return this;
    }

    public NewHomepageChangeHolder setImageSign() {
        if (iv_live_course_sign.getVisibility() != View.VISIBLE) {
            iv_live_course_sign.setVisibility(View.VISIBLE);
        }
        iv_live_course_sign.setImageResource(R.mipmap.ic_live_sign_img);
        return this;
    }

    /**
     * Only "video" and "videoGraphic" show the video sign; every other style, including null,
     * hides it.
     */
    public NewHomepageChangeHolder setStyle(String style) {
        if (!"video".equals(style) && !"videoGraphic".equals(style)) {
            hideSign();
        } else {
            setVideoSign();
        }

        return this;
    }

    public NewHomepageChangeHolder setLongClickListener(View.OnLongClickListener onLongClickListener) {
        this.itemView.setOnLongClickListener(onLongClickListener);
        return this;
    }

    /**
     * Both price views are hidden without touching their text or colour, and the private price
     * helpers make the current price visible again on the next price update.
     */
    public NewHomepageChangeHolder hidePriceAndOrigin() {
        tv_live_course_price.setVisibility(View.GONE);
        tv_live_course_original.setVisibility(View.GONE);
        return this;
    }
}
