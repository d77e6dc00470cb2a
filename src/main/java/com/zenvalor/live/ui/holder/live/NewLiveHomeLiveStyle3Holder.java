/*
 * Binds a plain row with a title and a remark, and lets the caller attach one click listener to
 * the whole row.
 */
package com.zenvalor.live.ui.holder.live;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalor.live.R;

public class NewLiveHomeLiveStyle3Holder extends RecyclerView.ViewHolder {

    private TextView tv_remark;
    private TextView tv_title;

    public static NewLiveHomeLiveStyle3Holder Builder(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_new_live_home_live_style3, parent, false);
        return new NewLiveHomeLiveStyle3Holder(itemView);
    }

    public NewLiveHomeLiveStyle3Holder(View itemView) {
        super(itemView);
        tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
    }

    /**
     * Both values are set as given with no empty check, so a null clears the text left from an
     * earlier bind.
     */
    public NewLiveHomeLiveStyle3Holder setData(String title, String remark) {
        tv_title.setText(title);
        tv_remark.setText(remark);
        return this;
    }

    public NewLiveHomeLiveStyle3Holder setOnItemClick(View.OnClickListener onClickListener) {
        // The listener goes on itemView, so a tap anywhere in the row triggers it, and a later
        // call replaces it.
        itemView.setOnClickListener(onClickListener);
        return this;
    }
}
