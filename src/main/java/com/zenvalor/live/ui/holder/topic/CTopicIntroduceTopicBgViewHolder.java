/*
 * Binds the background section of a topic introduction: the cover image, the learn count, the
 * coupon block and the play button. The bean-based setData works out the VIP flag from the topic
 * and passes plain values to the second setData, which does all the view work. The coupon click
 * reports to both listeners when they are set, and the play click reports only to the topic
 * listener. Both listeners are read when the click happens, so setListener may be called before or
 * after setData. setPlay can override the play button's visibility after a bind.
 */
package com.zenvalor.live.ui.holder.topic;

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
import com.zenvalor.live.model.live.LiveModel;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.ui.listener.INewChannelHomeClickListener;
import com.zenvalor.live.ui.listener.INewTopicIntroduceClickListener;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.Utils;

/**
 * 功能描述 C端 话题介绍 话题背景
 */
public class CTopicIntroduceTopicBgViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private INewTopicIntroduceClickListener mListener;
    private INewChannelHomeClickListener mChannelListener;

    // 话题详情界面UI
    private ImageView mTopicBackground;
    private ImageView play;

    private TextView tv_learn_times;
    private TextView tv_ticket;
    private TextView tv_ticket_state;
    private LinearLayout ll_ticket;

    public CTopicIntroduceTopicBgViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mTopicBackground = (ImageView) itemView.findViewById(R.id.topic_background_img);
        play = (ImageView) itemView.findViewById(R.id.play);
        tv_learn_times = (TextView) itemView.findViewById(R.id.tv_learn_times);
        tv_ticket = (TextView) itemView.findViewById(R.id.tv_ticket);
        tv_ticket_state = (TextView) itemView.findViewById(R.id.tv_ticket_state);
        ll_ticket = (LinearLayout) itemView.findViewById(R.id.ll_ticket);
    }

    public void setListener(INewChannelHomeClickListener channelListener) {
        this.mChannelListener = channelListener;
    }

    public void setListener(INewTopicIntroduceClickListener listener) {
        this.mListener = listener;
    }

    public void setData(Context context, TopicDetailInitBean bean, boolean mIsChannel) {
        TopicModel liveTopicVo = bean.getLiveTopicView();
        // The VIP flag is computed here, so callers of this overload never pass it themselves.
        setData(context, liveTopicVo.getBackgroundUrl(), liveTopicVo.getBrowseNum(), liveTopicVo.getCoupon(), liveTopicVo.getType(), isVip(liveTopicVo), mIsChannel);
    }

    public void setData(Context context, String backgroundUrl, String browseNum, final TopicModel.CouponInfo coupon, String playerType, boolean isVip, final boolean isChannel) {
        // The passed context replaces the one taken from the item view, and Glide then loads with
        // it.
        this.mContext = context;

        // The placeholder shows until the compressed background URL finishes loading.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.topic_list_default_icon);
        Glide.with(mContext)
                .load(Utils.compressOSSImageUrl(backgroundUrl))
                .apply(options)
                .into(mTopicBackground);

        // The count is shown as given, so a browse number of "120" reads "120次学习".
        tv_learn_times.setText(browseNum + "次学习");

        //优惠券处理，当用户为会员、优惠券为空或金额为0时，隐藏优惠券模块
        if (isVip || coupon == null || coupon.getMoney() == 0) {
            ll_ticket.setVisibility(View.GONE);
        } else {
            // Both ticket texts are made visible again on every bind where a coupon shows, because
            // a recycled view may come from an earlier bind.
            tv_ticket.setVisibility(View.VISIBLE);
            tv_ticket_state.setVisibility(View.VISIBLE);
            // Utils.div gets the stored coupon money, 100.0 and a scale argument of 2, and its
            // result is the number shown.
            double money = Utils.div(coupon.getMoney(), 100.0, 2);
            // The yen sign is nested in three small tags, so it renders much smaller than the
            // amount after it.
            tv_ticket.setText(Html.fromHtml("<small><small><small>¥</small></small></small>" + money));
            if ("Y".equals(coupon.getIsHaveCoupon())) {
                tv_ticket_state.setText("已领取");
                ll_ticket.setVisibility(View.VISIBLE);
                // Clearing both click handlers stops a recycled view from keeping the claim
                // handler from an earlier, unclaimed coupon.
                tv_ticket.setOnClickListener(null);
                tv_ticket_state.setOnClickListener(null);
            } else {
                ll_ticket.setVisibility(View.VISIBLE);
                tv_ticket_state.setText("优惠券");
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The analytics key depends on whether the page is a channel or a topic,
                        // and the event is recorded before any listener runs.
                        if (isChannel) {
                            QLUtil.collect("NewIntroduceActivity", "c_introduction_channel_right_coupon", 0);
                        } else {
                            QLUtil.collect("NewIntroduceActivity", "c_introduction_topic_right_coupon", 0);
                        }
                        // Each listener that is set gets the same coupon id, so with both set the
                        // claim is reported twice.
                        if (mListener != null) {
                            mListener.receiveTicket(coupon.getId());
                        }
                        if (mChannelListener != null) {
                            mChannelListener.receiveTicket(coupon.getId());
                        }

                    }
                };
                tv_ticket.setOnClickListener(listener);
                tv_ticket_state.setOnClickListener(listener);
            }
        }

        // 会员或公开话题显示播放按钮
        if (isVip || "public".equals(playerType)) {
            play.setVisibility(View.VISIBLE);
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onIntoStudio();
                    }
                }
            });
        } else {
            play.setVisibility(View.GONE);
        }
    }

    public void setPlay(boolean isSee){
        play.setVisibility(isSee?View.VISIBLE:View.GONE);
    }

    /**
     * A user counts as VIP when the topic's userAuth is "Y", or when the entity's VIP charge
     * record exists and its status is "Y". A null charge record leaves only userAuth.
     */
    private boolean isVip(TopicModel liveTopicVo) {
        String userAuth = liveTopicVo.getUserAuth();
        LiveModel.VipChargePo vipChargePo = liveTopicVo.getEntityView().getVipChargePo();
        if (vipChargePo == null) {
            return "Y".equals(userAuth);
        } else {
            return "Y".equals(userAuth) || "Y".equals(vipChargePo.getStatus());
        }
    }
}
