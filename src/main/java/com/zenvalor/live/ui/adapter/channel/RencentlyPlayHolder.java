/*
 * Shows one row naming the topic studied most recently and, when the row is tapped, hands that
 * topic's id to QLUtil.jump. build inflates the row layout. The constructor finds the text view
 * and installs a single click listener. setData must run before any tap, so that the listener has
 * an id to pass.
 */
package com.zenvalor.live.ui.adapter.channel;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.buy.LastLearningInfoModel;
import com.zenvalor.live.util.QLUtil;

class RencentlyPlayHolder extends RecyclerView.ViewHolder {

    public static RencentlyPlayHolder build(ViewGroup parent) {
        return new RencentlyPlayHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_channel_course_recently_play, parent, false));
    }

    private TextView textView;

    private String topicId;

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

    public void setData(LastLearningInfoModel data) {
        this.itemView.setVisibility(View.VISIBLE);
        textView.setText("最近学习：" + data.getTopicName());
        // This is kept in a field rather than captured, so the one listener made in the
        // constructor uses the id bound last when the holder is recycled.
        topicId = data.getTopicId();
    }
}
