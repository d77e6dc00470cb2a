/*
 * Fills in the topic title and start time from the topic inside the bean. Video and video-graphic
 * styles get an icon in front of the title. A start time that parses as a number is formatted as a
 * date, and any other value is shown as it is.
 */
package com.zenvalor.live.ui.holder.topic;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.ui.adapter.channel.ChannelHomeUserHeadAdapter;
import com.zenvalor.live.ui.listener.INewTopicIntroduceClickListener;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.widget.CenterImageSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述 C端 话题介绍 话题详情
 *
 */
public class CTopicIntroduceTopicInfoViewHolder extends RecyclerView.ViewHolder {

    private INewTopicIntroduceClickListener mListener;

    // 话题详情界面UI
    private TextView mTopicName;
    private TextView mStartTime;

    // adapter
    private ChannelHomeUserHeadAdapter mAdapter;
    private TopicDetailInitBean mTopicBean;
    private List<String> mUserImages = new ArrayList<>();

    public CTopicIntroduceTopicInfoViewHolder(View itemView) {
        super(itemView);
        // 话题标题
        mTopicName = (TextView) itemView.findViewById(R.id.tv_topic_name);
        // 开始时间
        mStartTime = (TextView) itemView.findViewById(R.id.start_topic_time);

    }

    public void setListener(INewTopicIntroduceClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 设置话题标题和开始时间
     */
    public void setData(TopicDetailInitBean bean) {
        this.mTopicBean = bean;
        String topicName = mTopicBean.getLiveTopicView().getTopic();
        String style = bean.getLiveTopicView().getStyle();
        // For the two video styles, the star is only a placeholder character. The span in the next
        // lines replaces index 0 with the video icon, and the two spaces keep a gap before the
        // title.
        if ("video".equals(style) || "videoGraphic".equals(style)) {
            String video = "★  " + topicName;
            SpannableStringBuilder builder = new SpannableStringBuilder(video);
            CenterImageSpan span = new CenterImageSpan(mTopicName.getContext(), R.mipmap.ic_topic_intro_video);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the icon span to just the first character.
            builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTopicName.setText(builder);
        } else if (!TextUtils.isEmpty(topicName)) {
            mTopicName.setText(topicName);
        }

        // A numeric string goes to TimeUtil.longToString with the pattern yyyy-MM-dd HH:mm.
        String startTime = mTopicBean.getLiveTopicView().getStartTime();
        try {
            long aLong = Long.parseLong(startTime);
            String time = TimeUtil.longToString(aLong, "yyyy-MM-dd HH:mm");
            mStartTime.setText(time);
        } catch (Exception e) {
            mStartTime.setText(startTime);
        }
    }
}
