package com.zenvalor.live.ui.holder.channel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;

/**
 * Section title of the channel home: text with an icon on its left (TextView with the id title).
 */
public class ChannelHomeTitleViewHolder extends RecyclerView.ViewHolder {

    private final TextView mTitle;

    public ChannelHomeTitleViewHolder(View itemView) {
        super(itemView);
        mTitle = (TextView) itemView.findViewById(R.id.title);
    }

    public void setData(String title, int iconRes) {
        mTitle.setText(title);
        mTitle.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }
}
