/*
 * Binds the live room summary row of a topic introduction list: logo, name, follow button, topic
 * and fan counts, and a label shown when the room's IsLiveV flag is "Y". setData reads everything
 * from the entity view of the bean's topic view, and each click is forwarded to the
 * INewTopicIntroduceClickListener set through setListener, doing nothing while it is null. The
 * follow button's text, selected state, icon and handler are all chosen together from the IsFocus
 * flag, so a tap on a followed room reports a cancel and a tap on an unfollowed one reports a
 * follow.
 */
package com.zenvalor.live.ui.holder.topic;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.ui.listener.INewTopicIntroduceClickListener;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.CircleImageView;

/**
 * 直播间
 */
public class TopicIntroduceLiveInfoViewHolder extends RecyclerView.ViewHolder {

    /**
     * Read when a click happens, so it may be set before or after setData.
     */
    private INewTopicIntroduceClickListener mListener;
    private CircleImageView mLiveLogo;
    private TextView mLiveName;
    private TextView mAttentionLiveBtn;
    private TextView mTopicCount;
    private TextView mAttentionCount;
    private View mLiveLabel;

    public TopicIntroduceLiveInfoViewHolder(View itemView) {
        super(itemView);
        mLiveLogo = (CircleImageView) itemView.findViewById(R.id.live_logo);
        mLiveName = (TextView) itemView.findViewById(R.id.live_name);
        mAttentionLiveBtn = (TextView) itemView.findViewById(R.id.attention_live);
        mTopicCount = (TextView) itemView.findViewById(R.id.topic_count);
        mAttentionCount = (TextView) itemView.findViewById(R.id.attention_count);
        mLiveLabel = itemView.findViewById(R.id.live_label);
    }

    public void setListener(INewTopicIntroduceClickListener mListener) {
        this.mListener = mListener;
    }

    public void setData(TopicDetailInitBean bean) {

        String logoUrl = bean.getLiveTopicView().getEntityView().getLogo();
        // An empty or null URL falls back to the bundled default icon; otherwise Glide loads the
        // URL after Utils.compressOSSImageUrl has rewritten it.
        if (TextUtils.isEmpty(logoUrl)) {
            mLiveLogo.setImageResource(R.mipmap.icon_live_default);
        } else {
            Glide.with(mLiveLogo.getContext()).load(Utils.compressOSSImageUrl(logoUrl)).into(mLiveLogo);
        }

        mLiveLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLiveHome();
            }
        });

        String name = bean.getLiveTopicView().getEntityView().getName();
        // The empty case still sets text so that a recycled row does not keep an earlier room's
        // name.
        if (!TextUtils.isEmpty(name)) {
            mLiveName.setText(name);
        } else {
            mLiveName.setText("");
        }

        // Calls onStartLiveHome directly, so unlike a logo tap it bypasses the "goto_live_home"
        // tag on startLiveHome.
        mLiveName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onStartLiveHome();
                }
            }
        });

        /**
         * 关注
         */
        if ("Y".equals(bean.getLiveTopicView().getEntityView().getIsFocus())) {
            mAttentionLiveBtn.setSelected(true);
            // Clears the icon that the unfollowed branch adds, since the same recycled view may
            // have been bound in that state before.
            mAttentionLiveBtn.setCompoundDrawables(null, null, null, null);
            mAttentionLiveBtn.setText("取消关注");
            mAttentionLiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCancelFollow();
                }
            });
        } else {
            mAttentionLiveBtn.setSelected(false);
            mAttentionLiveBtn.setText("关注");
            Drawable drawable = mAttentionLiveBtn.getContext().getResources().getDrawable(R.mipmap.icon_channel_home_attention_live);
            // setCompoundDrawables needs bounds already set on the drawable, so they are set here
            // to its minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mAttentionLiveBtn.setCompoundDrawables(drawable, null, null, null);
            mAttentionLiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickFollow();
                }
            });
        }
        //话题总数
        mTopicCount.setText(String.valueOf(bean.getLiveTopicView().getEntityView().getTopicCount()));
        // Each count is converted with String.valueOf, so it is shown as plain digits without any
        // formatting.
        mAttentionCount.setText(String.valueOf(bean.getLiveTopicView().getEntityView().getFansNum()));
        if ("Y".equals(bean.getLiveTopicView().getEntityView().getIsLiveV())) {
            mLiveLabel.setVisibility(View.VISIBLE);
        } else {
            mLiveLabel.setVisibility(View.GONE);
        }
    }

    @QLBehaviorTrac(value = "follow")
    private void clickFollow() {
        if (mListener != null) {
            mListener.onAttentionLive();
        }
    }

    /**
     * Carries the same "follow" tag as clickFollow, so the two actions differ only in the listener
     * method they call.
     */
    @QLBehaviorTrac(value = "follow")
    private void clickCancelFollow() {
        if (mListener != null) {
            mListener.onCancelAttentionLive();
        }
    }

    @QLBehaviorTrac(value = "goto_live_home")
    private void startLiveHome(){
        if (mListener != null) {
            mListener.onStartLiveHome();
        }
    }

}
