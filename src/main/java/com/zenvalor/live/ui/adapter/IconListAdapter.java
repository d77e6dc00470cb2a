/*
 * Loads each IconModel's picture URL with Glide into the single ImageView of an item_live_icon
 * row.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.component.IconModel;

import java.util.List;

public class IconListAdapter extends RecyclerView.Adapter<IconListAdapter.ViewHolder> {

    private List<IconModel> mList;

    private Context mContext;


    public IconListAdapter(List<IconModel> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context passed to the constructor rather than the parent's;
        // attachToParent stays false because RecyclerView attaches the view itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_live_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        IconModel iconModel = mList.get(position);
        // Glide.with ties the request to the stored context's lifecycle, and loading into a
        // recycled ImageView replaces any earlier request for that view.
        Glide.with(mContext).load(iconModel.getPicUrl()).into(holder.iv_live_sign);
    }

    @Override
    public int getItemCount() {
        // Expects a non-null list.
        return mList.size();
    }

    /**
     * Looks up the icon view once per holder, so binding needs no further findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_live_sign;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_live_sign = (ImageView) itemView.findViewById(R.id.iv_live_sign);
        }
    }
}
