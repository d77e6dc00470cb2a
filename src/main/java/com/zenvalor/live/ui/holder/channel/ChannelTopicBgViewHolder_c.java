/*
 * Binds the header of a topic or channel intro page: the background image, the study count, an
 * optional coupon strip and a play button. A topic-introduce listener and a channel listener can
 * both be held at once. Coupon clicks notify every listener that is set, while play clicks notify
 * only the topic-introduce listener. The bean overload reads the live topic view and uses isVip as
 * the free flag before it delegates to the full setData.
 */
package com.zenvalor.live.ui.holder.channel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvalor.live.R;
import com.zenvalor.live.model.topicintroduce.TopicIntroduceBean;
import com.zenvalor.live.ui.listener.INewChannelHomeClickListener;
import com.zenvalor.live.ui.listener.INewTopicIntroduceClickListener;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.Utils;

public class ChannelTopicBgViewHolder_c extends RecyclerView.ViewHolder {
    private Context mContext;
    private ImageView mTopicBackground;
    private ImageView play;
    private TextView tv_learn_times;
    private TextView tv_ticket;
    private TextView tv_ticket_state;
    private LinearLayout ll_ticket;
    private INewTopicIntroduceClickListener mListener;
    private INewChannelHomeClickListener mChannelListener;

    public ChannelTopicBgViewHolder_c(View itemView) {
        super(itemView);

        mContext = itemView.getContext();

        mTopicBackground = (ImageView) itemView.findViewById(R.id.topic_background_img);
        play = (ImageView) itemView.findViewById(R.id.play);
        tv_learn_times = (TextView) itemView.findViewById(R.id.tv_learn_times);
        tv_ticket = (TextView) itemView.findViewById(R.id.tv_ticket);
        tv_ticket_state = (TextView) itemView.findViewById(R.id.tv_ticket_state);
        ll_ticket = (LinearLayout) itemView.findViewById(R.id.ll_ticket);
    }

    /**
     * This overload and the next differ only by listener type. Each fills its own field, so both
     * can be set on the same holder.
     */
    public void setListener(INewChannelHomeClickListener channelListener) {
        mChannelListener = channelListener;
    }

    public void setListener(INewTopicIntroduceClickListener topicIntroduceListener) {
        this.mListener = topicIntroduceListener;
    }

    public void setData(Context context, TopicIntroduceBean introduceBean, boolean isChannel) {
        TopicIntroduceBean.LiveTopicViewBean bean = introduceBean.getLiveTopicView();
        // isVip(bean) is passed as isFree, so a bought or VIP user sees no coupon and does see the
        // play button.
        setData(context, bean.getBackgroundUrl(), bean.getBrowseNum(), bean.getCoupon(), bean.getType(), isVip(bean), isChannel);
    }


    public void setData(Context context, String backgroundUrl, int learn_nums
            , TopicIntroduceBean.LiveTopicViewBean.CouponInfo couponInfo, String shareType, boolean isFree, boolean isChannel) {
        // The passed context replaces the one taken from itemView and is the one Glide loads with.
        mContext = context;
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.topic_list_default_icon);
        Glide.with(mContext).load(Utils.compressOSSImageUrl(backgroundUrl)).apply(options).into(mTopicBackground);
        tv_learn_times.setText(learn_nums + "次学习");


        // The coupon strip is hidden when the content is free, when there is no coupon, or when
        // its money is 0.
        if (isFree || couponInfo == null || couponInfo.getMoney() == 0) {
            ll_ticket.setVisibility(View.GONE);
        } else {
            tv_ticket.setVisibility(View.VISIBLE);
            tv_ticket_state.setVisibility(View.VISIBLE);
            // The coupon money goes through Utils.div with 100 and 2. The "¥" sign is shrunk by
            // the three nested small tags, while the amount keeps full size.
            double value = Utils.div((double) couponInfo.getMoney(), 100, 2);//券的金额
            tv_ticket.setText(Html.fromHtml("<small><small><small>¥</small></small></small>" + value));
            // "Y" means already claimed: the row only shows the claimed label and click handlers
            // from an earlier bind are cleared.
            if ("Y".equals(couponInfo.getIsHaveCoupon())) {
                tv_ticket_state.setText("已领取");
                tv_ticket.setOnClickListener(null);
                tv_ticket_state.setOnClickListener(null);

                ll_ticket.setVisibility(View.VISIBLE);
            } else {
                ll_ticket.setVisibility(View.VISIBLE);
                tv_ticket_state.setText("优惠券");

                // A single handler serves both ticket views. It logs an event whose name depends
                // on isChannel, then forwards the coupon id to each listener that is set.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isChannel) {
                            QLUtil.collect("NewIntroduceActivity", "c_introduction_channel_right_coupon",0);
                        } else {
                            QLUtil.collect("NewIntroduceActivity", "c_introduction_topic_right_coupon",0);
                        }
                        if (mListener != null) {
                            mListener.receiveTicket(couponInfo.getId());
                        }
                        if (mChannelListener != null) {
                            mChannelListener.receiveTicket(couponInfo.getId());
                        }
                    }
                };
                tv_ticket.setOnClickListener(onClickListener);
                tv_ticket_state.setOnClickListener(onClickListener);
            }
        }

        // Play is shown for free content or for the "public" share type. Its click does nothing
        // unless a topic-introduce listener is set.
        if (isFree || "public".equals(shareType)) {
            play.setVisibility(View.VISIBLE);
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onIntoStudio();
                    }
                }
            });
        } else {
            play.setVisibility(View.GONE);
        }
    }

    /**
     * Overrides the visibility that setData chose. It takes effect only if it is called after
     * setData.
     */
    public void setPlay(boolean visible) {
        play.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true when the user-auth flag passes the "Y" endsWith test. The VIP charge status is
     * checked only when that test fails. A missing VIP charge record means only the auth flag
     * counts.
     */
    private boolean isVip(TopicIntroduceBean.LiveTopicViewBean bean) {
        String isBuy = bean.getUserAuth();
        TopicIntroduceBean.LiveTopicViewBean.VipChargePo vipChargePo = bean.getEntityView().getVipChargePo();
        if (vipChargePo == null) {
            return "Y".endsWith(isBuy);
        } else {
            return "Y".endsWith(isBuy) ? true : "Y".endsWith(vipChargePo.getStatus());
        }
    }
}
