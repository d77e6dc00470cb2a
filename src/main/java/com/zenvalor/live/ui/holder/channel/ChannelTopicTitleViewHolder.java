/*
 * Wraps the topic list's title row view; it binds no data, only holds the view.
 */
package com.zenvalor.live.ui.holder.channel;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ChannelTopicTitleViewHolder extends RecyclerView.ViewHolder {

    public ChannelTopicTitleViewHolder(View itemView) {
        super(itemView);

    }

}
