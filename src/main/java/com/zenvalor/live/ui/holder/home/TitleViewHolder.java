package com.zenvalor.live.ui.holder.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;

/**
 * Section title row of the home page (TextView with the id title).
 */
public class TitleViewHolder extends RecyclerView.ViewHolder {

    private final TextView mTitle;

    public TitleViewHolder(View itemView) {
        super(itemView);
        mTitle = (TextView) itemView.findViewById(R.id.title);
    }

    public void setData(String title) {
        mTitle.setText(title);
    }
}
