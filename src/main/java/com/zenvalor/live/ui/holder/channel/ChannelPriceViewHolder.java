/*
 * Binds a channel's pricing block in a list row: the current price, a struck-through original
 * price, the spell and favorable buttons, lesson counts and the next lesson's time. setBData reads
 * only the first charge config. Its discount status picks one of three display modes, and then
 * lesson counts and the next-topic label are filled in through setNextTopic. Click handling goes
 * through the listener from setListener, which is read at click time, so it may be set before or
 * after binding.
 */
package com.zenvalor.live.ui.holder.channel;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.ui.listener.INewChannelHomeClickListener;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.util.Utils;

public class ChannelPriceViewHolder extends RecyclerView.ViewHolder {

    private TextView mCurrentPrice;
    private TextView mOldPrice;
    private TextView mBtnFavorable;
    private TextView mBtnPresented;
    private TextView mTopicCount;
    private View     mLine;
    private TextView mPriceExplain;
    private TextView mBtnSpell;
    private TextView tvNextPlayTime;
    private Context mContext;
    private INewChannelHomeClickListener mListener;

    public ChannelPriceViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mCurrentPrice = (TextView) itemView.findViewById(R.id.current_price);
        mOldPrice = (TextView) itemView.findViewById(R.id.old_price);
        mBtnFavorable = (TextView) itemView.findViewById(R.id.btn_favorable);
        mBtnPresented = (TextView) itemView.findViewById(R.id.btn_presented);
        mTopicCount = (TextView) itemView.findViewById(R.id.topic_count);
        mLine = itemView.findViewById(R.id.line);
        mPriceExplain = (TextView) itemView.findViewById(R.id.price_explain);
        mBtnSpell = (TextView) itemView.findViewById(R.id.btn_spell);
        tvNextPlayTime = (TextView) itemView.findViewById(R.id.tvNextPlayTime);
    }

    /**
     * Uses the R.color.text resource, through ResourceHelper, as the color of the total-lesson
     * label.
     */
    public void setBData(NewChannelHomeModel.ChannelBean channelBean) {
        setBData(channelBean, ResourceHelper.getColor(R.color.text));
    }

    /**
     * color becomes a foreground span over the whole "共N节" label. A null bean changes nothing.
     * With no charge configs, only the old price is hidden, and every other view keeps whatever an
     * earlier bind of this recycled holder put there, including the next-topic label.
     */
    public void setBData(NewChannelHomeModel.ChannelBean channelBean, int color) {

        if(channelBean != null){

            if (channelBean.getChargeConfigs().size() == 0) {
                mOldPrice.setVisibility(View.GONE);
            } else {
                // Price and discount are both passed through Utils.div with 100 and 2, and
                // String.valueOf prints the resulting double without further formatting.
                double price = Utils.div(channelBean.getChargeConfigs().get(0).getPrice(), 100, 2);
                String priceText = String.valueOf(price);
                double discount = Utils.div(channelBean.getChargeConfigs().get(0).getDiscount(), 100, 2);
                String discountText = String.valueOf(discount);
                // The discount status of the first config picks the layout. "P" shows the spell
                // button and "Y" shows the favorable button, both with the old price. Any other
                // value, null included, shows the plain price with neither button and no old
                // price.
                String mSpellGroup = channelBean.getChargeConfigs().get(0).getDiscountStatus();

                String payModel = channelBean.getChargeType();

                //设置玩法
                if ("P".equals(mSpellGroup)) {
                    // In the "P" and "Y" modes the shown price is the discount, so a zero discount
                    // reads as free whatever the original price is.
                    if (discount == 0) {
                        mCurrentPrice.setText("免费");
                    } else {
                        mCurrentPrice.setText("¥" + discountText);
                    }

                    mBtnSpell.setVisibility(View.VISIBLE);
                    mBtnFavorable.setVisibility(View.GONE);

                    //展示原价
                    mOldPrice.setVisibility(View.VISIBLE);
                    mOldPrice.setText("¥" + priceText);
                    // setFlags adds strike-through to the paint's existing flags.
                    mOldPrice.getPaint().setFlags(mOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else if ("Y".equals(mSpellGroup)) {
                    if (discount == 0) {
                        mCurrentPrice.setText("免费");
                    } else {
                        mCurrentPrice.setText("¥" + discountText);
                    }

                    mBtnSpell.setVisibility(View.GONE);
                    mBtnFavorable.setVisibility(View.VISIBLE);

                    //展示原价
                    mOldPrice.setVisibility(View.VISIBLE);
                    mOldPrice.setText("¥" + priceText);
                    mOldPrice.getPaint().setFlags(mOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {

                    // This mode shows the plain price, so being free depends on price rather than
                    // on discount.
                    if (price == 0) {
                        mCurrentPrice.setText("免费");
                    } else {
                        // Only the "flexible" charge type adds a period suffix. For example,
                        // monthNum 1 gives "¥X/月" and monthNum 3 gives "¥X/3月".
                        if ("flexible".equals(payModel)) {
                            int monthNum = channelBean.getChargeConfigs().get(0).getMonthNum();

                            String str;
                            String pricePart;
                            if (monthNum == 1) {
                                pricePart = "¥" + priceText;
                                str = pricePart + "/月";
                            } else {
                                pricePart = "¥" + priceText;
                                str = pricePart + "/" + monthNum + "月";
                            }
                            SpannableString spannableString = new SpannableString(str);
                            // Span bounds come from pricePart.length(), so style0 always covers the
                            // "¥price" part and style1 the period suffix, whatever the digit
                            // count.
                            spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.style0), 0, pricePart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.style1), pricePart.length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // BufferType.SPANNABLE keeps the two text-appearance spans attached to
                            // the displayed text.
                            mCurrentPrice.setText(spannableString, TextView.BufferType.SPANNABLE);

                        } else {
                            mCurrentPrice.setText("¥" + priceText);
                        }
                    }

                    mBtnSpell.setVisibility(View.GONE);
                    mBtnFavorable.setVisibility(View.GONE);
                    mOldPrice.setVisibility(View.GONE);
                }

                // 送订阅
                String role = channelBean.getRoleEntity().getEntityRole();
                // For anyone who is not the live creator, a click handler is attached that
                // forwards to onPresentedClick, but only when a listener has been set.
                if (isLiveCreator(role)) {
                    mBtnPresented.setVisibility(View.GONE);
                } else {
                    mBtnPresented.setVisibility(View.GONE);
                    mBtnPresented.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onPresentedClick();
                            }
                        }
                    });
                }
                //课程总数
                int tCount = channelBean.getTopicCount();
                // The started count is written before tCount is raised to the plan count. With
                // topicCount 5 and planCount 12, the row reads "已开课5节" and the total label reads
                // "共12节".
                mTopicCount.setText("已开课" + tCount + "节");

                if (channelBean.getPlanCount() > tCount) {
                    tCount = channelBean.getPlanCount();
                }

                // When the larger of the two counts is 0, the divider and the total label are
                // hidden together.
                if (tCount == 0) {
                    mLine.setVisibility(View.GONE);
                    mPriceExplain.setVisibility(View.GONE);
                } else {
                    mLine.setVisibility(View.VISIBLE);
                    mPriceExplain.setVisibility(View.VISIBLE);
                    ForegroundColorSpan span = new ForegroundColorSpan(color);
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append("共" + tCount + "节");
                    builder.setSpan(span, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mPriceExplain.setText(builder);
                }

                // This is reached only on the path with at least one charge config.
                setNextTopic(channelBean.getNextTopicInfo());
            }

        }




    }

    /**
     * A null next-topic shows "等待更新". Otherwise the label is whatever
     * TimeUtil.compareCurrentDateToString returns for the start time.
     */
    private void setNextTopic(NewChannelHomeModel.ChannelBean.NextTopicInfoBean nextTopicInfo) {
        if (nextTopicInfo == null) {
            tvNextPlayTime.setText("等待更新");
        } else {
            String time = TimeUtil.compareCurrentDateToString(nextTopicInfo.getStartTime());
            tvNextPlayTime.setText(time);

        }
    }

    /**
     * Compares the role string against RoleUtils.LiveRoleCreater. A null role yields false.
     */
    private boolean isLiveCreator(String role) {
        return RoleUtils.LiveRoleCreater.equals(role);
    }

    public void setListener(INewChannelHomeClickListener listener) {
        mListener = listener;
    }
}
