/*
 * Holds the public header images and text views of a default start row, each looked up by id, with
 * no binding logic of its own.
 */
package com.zenvalor.live.ui.holder.topic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;

public class StartDefaultViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivHeader, iv_top_header;
    public TextView tvName, tv_live_name, tv_default_focus;
    public TextView tvCreator;


    public StartDefaultViewHolder(View view) {
        super(view);
        ivHeader = (ImageView) view.findViewById(R.id.ivHeader);
        tvName = (TextView) view.findViewById(R.id.tvName);

        iv_top_header = (ImageView) view.findViewById(R.id.iv_top_header);
        tv_live_name = (TextView) view.findViewById(R.id.tv_live_name);
        tv_default_focus = (TextView) view.findViewById(R.id.tv_default_focus);

        // tvCreator is bound to the view with id tvPermission, not one named after the field.
        tvCreator = (TextView) view.findViewById(R.id.tvPermission);
    }

    /**
     * This method has an empty body, so calling it changes no view.
     */
    public void setData() {

    }
}
