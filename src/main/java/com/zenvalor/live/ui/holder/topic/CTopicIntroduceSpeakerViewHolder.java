/*
 * Shows a topic's speaker line and guest introduction, hiding each view when its text is null or
 * empty.
 */
package com.zenvalor.live.ui.holder.topic;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;

public class CTopicIntroduceSpeakerViewHolder extends RecyclerView.ViewHolder {
    private TextView mSpeaker;
    private TextView mAbstract;
    public CTopicIntroduceSpeakerViewHolder(View itemView) {
        super(itemView);
        mSpeaker = (TextView)itemView.findViewById(R.id.tv_speaker);
        mAbstract = (TextView)itemView.findViewById(R.id.speaker_abstract);

    }

    /**
     * Each branch sets visibility in both directions, so a recycled holder does not keep a view
     * hidden or shown from an earlier topic.
     */
    public void setData(TopicDetailInitBean data){
        String speaker = data.getLiveTopicView().getSpeaker();
        if (!TextUtils.isEmpty(speaker)){
            mSpeaker.setVisibility(View.VISIBLE);
            // The speaker name follows a fixed label prefix in the same view.
            mSpeaker.setText("主讲人：" + speaker);
        } else {
            mSpeaker.setVisibility(View.GONE);
        }

        String guestIntr = data.getLiveTopicView().getGuestIntr();
        if (!TextUtils.isEmpty(guestIntr)){
            mAbstract.setVisibility(View.VISIBLE);
            mAbstract.setText(guestIntr);
        } else {
            mAbstract.setVisibility(View.GONE);
        }
    }
}
