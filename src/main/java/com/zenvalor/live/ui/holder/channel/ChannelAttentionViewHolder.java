/*
 * Binds one channel's live-room header row: logo, name, topic and follower counts, a row of small
 * badge icons, and a follow toggle button. setData reads everything from a ChannelBean and
 * attaches click handlers that forward to the INewChannelHomeClickListener given by setListener.
 * The handlers check the listener at click time, so setListener may come before or after setData.
 * Taps on the logo, the name or the whole row all open the live home with the same liveId. The
 * follow button reports the requested new follow state and logs an analytics event.
 */
package com.zenvalor.live.ui.holder.channel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.ui.listener.INewChannelHomeClickListener;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.ScreenUtils;
import com.zenvalor.live.util.Utils;

import java.util.List;

public class ChannelAttentionViewHolder extends RecyclerView.ViewHolder {

    private ImageView mLiveLogo;
    private TextView mLiveName;
    private TextView mBtnAttention;

    private final TextView mTopicCount;
    private final TextView mAttentionCount;
    private LinearLayout ll_label;

    private Context mContext;

    public ChannelAttentionViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mLiveLogo = (ImageView) itemView.findViewById(R.id.live_logo);
        mLiveName = (TextView) itemView.findViewById(R.id.live_name);
        mBtnAttention = (TextView) itemView.findViewById(R.id.attention_live);
        mTopicCount = (TextView) itemView.findViewById(R.id.topic_count);
        mAttentionCount = (TextView) itemView.findViewById(R.id.attention_count);
        ll_label = (LinearLayout) itemView.findViewById(R.id.ll_label);
    }

    /**
     * Null until setListener is called; every click path checks for null and drops the tap in that
     * case.
     */
    private INewChannelHomeClickListener mListener;

    public void setListener(INewChannelHomeClickListener listener) {
        mListener = listener;
    }

    public void setData(final NewChannelHomeModel.ChannelBean channelBean) {
        String liveLogo = channelBean.getLiveLogo();
        if (!TextUtils.isEmpty(liveLogo)) {
            ImageUtil.displayImage(mLiveLogo, Utils.compressOSSImageUrl(liveLogo));
        }

        String liveName = channelBean.getLiveName();
        if (!TextUtils.isEmpty(liveName)) {
            mLiveName.setText(liveName);
        } else {
            mLiveName.setText("");
        }
        // The button shows the action a tap would take. When isFocus is "Y" it offers to unfollow
        // and will send "N"; for any other value, including null, it offers to follow and will
        // send "Y".
        String isFocus = channelBean.getIsFocus();
        if (mBtnAttention != null) {
            String focus;
            if ("Y".equals(isFocus)) {//已关注
                focus = "N";
                mBtnAttention.setText("取消关注");
                mBtnAttention.setTextColor(ResourceHelper.getColor(R.color.color_b3b3b3));
                mBtnAttention.setBackgroundResource(R.drawable.bg_channel_home_attentioned_live);
                mBtnAttention.setCompoundDrawables(null, null, null, null);
            } else {
                focus = "Y";
                mBtnAttention.setText("关注");
                mBtnAttention.setTextColor(ResourceHelper.getColor(R.color.color_f73657));
                mBtnAttention.setBackgroundResource(R.drawable.bg_channel_home_attention_live);
                Drawable drawable = ResourceHelper.getDrawable(R.mipmap.icon_channel_home_attention_live);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are first set to the drawable's minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mBtnAttention.setCompoundDrawables(drawable, null, null, null);
            }

            // A final copy is needed so the anonymous click handler can capture the state chosen
            // above.
            final String focusTmp = focus;
            mBtnAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the request is sent; the label stays unchanged until setData binds a
                    // bean with the updated isFocus.
                    follow(focusTmp);
                    if("Y".equals(focusTmp)){
                        QLUtil.collect("NewChannelHomeActivity", "c_introduction_channel_concern",0);
                    }else {
                        QLUtil.collect("NewChannelHomeActivity", "c_introduction_channel_cancel_concern",0);
                    }
                }
            });
        }
        // Each setData call replaces the handlers below, so every tap uses the liveId of the bean
        // bound most recently.
        final String liveId = channelBean.getLiveId();
        mLiveLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QLUtil.collect("NewChannelHomeActivity", "c_introduction_channel_studio",0);
                click_logo(liveId);
            }
        });
        mLiveName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onStartLiveHome(liveId);
                }
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onStartLiveHome(liveId);
                }
            }
        });

        mTopicCount.setText(channelBean.getLiveTopicCount());

        mAttentionCount.setText(channelBean.getLiveFocusNumber());

        List<NewChannelHomeModel.SymbolListBean> symbolList = channelBean.getSymbolList();
        Context context = ll_label.getContext();
        // Clearing first is needed because holders are reused; without it, each bind would add its
        // badges after those left from the previous bind.
        ll_label.removeAllViews();
        if (null != symbolList && symbolList.size() > 0) {
            for (NewChannelHomeModel.SymbolListBean symbolListBean : symbolList) {
                ImageView imageView = new ImageView(context);
                // Each badge is a 17dp by 17dp square, converted to pixels for the current screen.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dp2px(context,17f),ScreenUtils.dp2px(context,17f)));
                ImageUtil.displayImage(imageView,symbolListBean.getPicUrl());
                ll_label.addView(imageView);
            }
        }
    }

    /**
     * Routes the logo tap to onStartLiveHome, the same target as the name and row taps; the
     * annotation marks this method with the value click_logo.
     */
    @QLBehaviorTrac(value = "click_logo")
    private void click_logo(String liveId) {
        if (mListener != null) {
            mListener.onStartLiveHome(liveId);
        }
    }

    /**
     * Forwards the requested follow state, "Y" or "N", to onAttentionLive, and does nothing
     * without a listener.
     */
    private void follow(String focus) {
        if (mListener != null) {
            mListener.onAttentionLive(focus);
        }
    }
}
