/*
 * Holds the single text view of a listener guide row and exposes it publicly for the adapter to
 * fill.
 */
package com.zenvalor.live.ui.holder.topic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;

public class ListenerGuideViewHolder extends RecyclerView.ViewHolder {

    public TextView tvContent;

    public ListenerGuideViewHolder(View view) {
        super(view);
        tvContent = (TextView) view.findViewById(R.id.tvContent);
    }

}
