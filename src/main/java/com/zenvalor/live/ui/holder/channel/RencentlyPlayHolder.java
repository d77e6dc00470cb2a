/*
 * Shows a single "recently studied" row in a RecyclerView. setData writes the topic name after a
 * fixed prefix, makes the row visible and stores the topic id. A click listener set once in the
 * constructor opens whatever topic id is stored at click time, through QLUtil.jump.
 */
package com.zenvalor.live.ui.holder.channel;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.buy.LastLearningInfoModel;
import com.zenvalor.live.util.QLUtil;

public class RencentlyPlayHolder extends RecyclerView.ViewHolder {

    private TextView textView;
    /**
     * Written by setData and read only when the row is clicked, so a recycled holder opens the
     * topic it was last bound to; before the first setData it is null.
     */
    private String topicId;

    public static RencentlyPlayHolder build(ViewGroup parent) {
        return new RencentlyPlayHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_channel_course_recently_play, parent, false));
    }

    public RencentlyPlayHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.content);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QLUtil.jump(itemView.getContext(), null, topicId);
            }
        });
    }

    public void setData(LastLearningInfoModel lastLearningInfoModel) {
        // Visibility is set on every bind, so a bound row is always shown whatever state the view
        // had before.
        itemView.setVisibility(View.VISIBLE);
        textView.setText("最近学习：" + lastLearningInfoModel.getTopicName());
        topicId = lastLearningInfoModel.getTopicId();
    }
}
