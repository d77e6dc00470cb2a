/*
 * Fills the speaker row of a topic detail with the speaker name and the guest introduction from
 * the bean's topic view.
 */
package com.zenvalor.live.ui.holder.topic;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;

@SuppressWarnings("all")
public class TopicIntroduceSpeakerViewHolder extends RecyclerView.ViewHolder {
    private TextView mSpeaker;
    private TextView mAbstract;

    public TopicIntroduceSpeakerViewHolder(View itemView) {
        super(itemView);
        mSpeaker = (TextView) itemView.findViewById(R.id.tv_speaker);
        mAbstract = (TextView) itemView.findViewById(R.id.speaker_abstract);
    }


    public void setData(TopicDetailInitBean liveTopicDetailBean) {
        String liveName = liveTopicDetailBean.getLiveTopicView().getSpeaker();
        // A null or empty speaker hides the name view; otherwise the name is shown after a fixed
        // label prefix.
        if (!TextUtils.isEmpty(liveName)) {
            mSpeaker.setVisibility(View.VISIBLE);
            mSpeaker.setText("主讲人：" + liveName);
        } else {
            mSpeaker.setVisibility(View.GONE);
        }
        String abstractStr = liveTopicDetailBean.getLiveTopicView().getGuestIntr();
        // The introduction follows the same rule, so either line can be hidden independently of
        // the other.
        if (!TextUtils.isEmpty(abstractStr)) {
            mAbstract.setVisibility(View.VISIBLE);
            mAbstract.setText(abstractStr);
        } else {
            mAbstract.setVisibility(View.GONE);
        }
    }
}
