/*
 * Binds the live-room card on a topic introduction page from a TopicDetailInitBean: logo, name,
 * topic and fan counts, verification icons and a follow button whose state comes from the isFocus
 * flag. Clicks are passed on to an INewTopicIntroduceClickListener supplied by setListener, and
 * each handoff is skipped while that listener is null, so setListener must run before taps can
 * reach it. setData reads every value through getLiveTopicView().getEntityView(), so neither may
 * be null. The creator area and the follow button also report an event through QLUtil.collect
 * before passing the click on.
 */
package com.zenvalor.live.ui.holder.topic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.model.live.LiveModel;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.ui.listener.INewTopicIntroduceClickListener;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.ScreenUtils;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.CircleImageView;

import java.util.List;

public class CTopicIntroduceLiveInfoViewHolder extends RecyclerView.ViewHolder {
    private TextView mLiveName;
    private CircleImageView mLiveLogo;
    private TextView mAttentionLiveBtn;
    private TextView mTopicCount;
    private TextView mAttentionCount;
    private INewTopicIntroduceClickListener mListener;
    private LinearLayout ll_label;
    private RelativeLayout rl_creator;

    public CTopicIntroduceLiveInfoViewHolder(View itemView) {
        super(itemView);
        mLiveLogo = (CircleImageView) itemView.findViewById(R.id.live_logo);
        mLiveName = (TextView) itemView.findViewById(R.id.live_name);
        mAttentionLiveBtn = (TextView) itemView.findViewById(R.id.attention_live);
        mTopicCount = (TextView) itemView.findViewById(R.id.topic_count);
        mAttentionCount = (TextView) itemView.findViewById(R.id.attention_count);
        ll_label = (LinearLayout) itemView.findViewById(R.id.ll_label);
        rl_creator = (RelativeLayout) itemView.findViewById(R.id.rl_creator);
    }

    public void setListener(INewTopicIntroduceClickListener listener) {
        mListener = listener;
    }

    /**
     * Sets every view and click listener again on each call, replacing what an earlier bind left
     * behind, so the holder can be recycled for another topic.
     */
    public void setData(final TopicDetailInitBean topicDetailInitBean) {
        String logo = topicDetailInitBean.getLiveTopicView().getEntityView().getLogo();
        // A null or empty logo shows the bundled default icon instead of loading an image.
        if (TextUtils.isEmpty(logo)) {
            mLiveLogo.setImageResource(R.mipmap.icon_live_default);
        } else {
            ImageUtil.displayImage(mLiveLogo, Utils.compressOSSImageUrl(logo));
        }

        // The creator area logs an event and then opens the live home; the name label below calls
        // the same callback but logs nothing.
        rl_creator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QLUtil.collect("NewIntroduceActivity","c_introduction_topic_studio",0);
                startLiveHome();
            }
        });

        String name = topicDetailInitBean.getLiveTopicView().getEntityView().getName();
        // An empty name clears the label, so a recycled holder does not show the earlier room's
        // name.
        if (!TextUtils.isEmpty(name)) {
            mLiveName.setText(name);
        } else {
            mLiveName.setText("");
        }

        mLiveName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onStartLiveHome();
                }
            }
        });

        // Only the exact string "Y" counts as followed; null or any other value shows the follow
        // state.
        if ("Y".equals(topicDetailInitBean.getLiveTopicView().getEntityView().getIsFocus())) {
            mAttentionLiveBtn.setSelected(true);
            // Removes the left icon that the unfollowed branch adds, so a recycled button does not
            // keep it.
            mAttentionLiveBtn.setCompoundDrawables(null, null, null, null);
            mAttentionLiveBtn.setText("取消关注");
            mAttentionLiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QLUtil.collect("NewIntroduceActivity","c_introduction_topic_cancel_concern",0);
                    clickCancelFollow();
                }
            });
        } else {
            mAttentionLiveBtn.setSelected(false);
            mAttentionLiveBtn.setText("关注");
            Drawable drawableLeft = mAttentionLiveBtn.getContext().getResources().getDrawable(R.mipmap.icon_channel_home_attention_live);
            // setCompoundDrawables draws nothing useful without bounds, so the icon is given its
            // own minimum size first.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(),
                    drawableLeft.getMinimumHeight());
            mAttentionLiveBtn.setCompoundDrawables(drawableLeft, null, null, null); //设置左图标
            mAttentionLiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QLUtil.collect("NewIntroduceActivity","c_introduction_topic_concern",0);
                    clickFollow();
                }
            });
        }

        // Counts are written with String.valueOf, so they appear as plain unformatted values.
        mTopicCount.setText(String.valueOf(topicDetailInitBean.getLiveTopicView().getEntityView()
                .getTopicCount()));

        mAttentionCount.setText(String.valueOf(topicDetailInitBean.getLiveTopicView().getEntityView()
                .getFansNum()));

        // 显示头像标示
        List<LiveModel.VerificationBean> sourceList;
        sourceList = topicDetailInitBean.getLiveTopicView().getEntityView().getIconList();

        Context context = ll_label.getContext();

        // Clearing first stops icons from piling up on each bind; a null or empty list leaves the
        // row of icons empty.
        ll_label.removeAllViews();
        if (null != sourceList && sourceList.size() > 0) {
            for (LiveModel.VerificationBean bean : sourceList) {

                ImageView image = new ImageView(context);
                // Each icon is a 17dp square converted to pixels by dp2px; on a screen of density
                // 2 that is about 34 px per side.
                image.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dp2px
                        (context, 17.0f), ScreenUtils.dp2px(context, 17.0f)));
                ImageUtil.displayImage(image, bean.getPicUrl());

                ll_label.addView(image);
            }
        }

    }

    /**
     * Both follow and unfollow carry the same follow tag, so that tag alone does not tell the two
     * apart; the collect calls in setData use separate event names.
     */
    @QLBehaviorTrac("follow")
    private void clickFollow() {
        if (mListener != null) {
            mListener.onAttentionLive();
        }
    }

    @QLBehaviorTrac("follow")
    private void clickCancelFollow() {
        if (mListener != null) {
            mListener.onCancelAttentionLive();
        }
    }

    /**
     * Tagged goto_live_home; reached only from the creator-area click, not from the name label.
     */
    @QLBehaviorTrac("goto_live_home")
    private void startLiveHome() {
        if (mListener != null){
            mListener.onStartLiveHome();
        }
    }
}
