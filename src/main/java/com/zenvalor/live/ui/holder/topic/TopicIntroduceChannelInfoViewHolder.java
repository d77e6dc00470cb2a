/*
 * Shows the name of the channel a topic belongs to and makes the whole root view a tap target that
 * opens the channel home through the topic listener.
 */
package com.zenvalor.live.ui.holder.topic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.ui.listener.INewTopicIntroduceClickListener;

/**
 * 功能描述 C端 话题介绍 话题所属频道的信息
 *
 */
public class TopicIntroduceChannelInfoViewHolder extends RecyclerView.ViewHolder {

    private INewTopicIntroduceClickListener mListener;

    // 频道信息UI
    private View mItemView;
    private TextView mChannelName;

    public TopicIntroduceChannelInfoViewHolder(View itemView) {
        super(itemView);
        mItemView = itemView.findViewById(R.id.root_view);
        mChannelName = (TextView) itemView.findViewById(R.id.channel_name);
    }

    public void setListener(INewTopicIntroduceClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 话题所属频道
     */
    public void setData(TopicDetailInitBean bean) {
        String channelName = bean.getLiveTopicView().getChannelName();
        mChannelName.setText(channelName);
        // The listener is read when the tap happens, so setListener may come before or after
        // setData. A tap with no listener set does nothing.
        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onStartChannelHome();
                }
            }
        });
    }

}
