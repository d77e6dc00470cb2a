/*
 * Shows a row of user head images, each loaded by Glide from ShareUserModel.getHeadImg and cropped
 * by GlideCircleTransform. Holders are plain RecyclerViewHolder instances, and binding finds
 * head_iv directly. No click handling is set.
 */
package com.zenvalor.live.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvalor.live.R;
import com.zenvalor.live.component.GlideCircleTransform;
import com.zenvalor.live.model.invitefree.ShareUserModel;

import java.util.List;

public class ShareFreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ShareUserModel> mDatas;

    public ShareFreeAdapter(List<ShareUserModel> datas) {
        mDatas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context comes from the parent, so the adapter needs no Context of its own.
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_head_img, parent, false));
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShareUserModel shareModel = getData(position);
        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.head_iv);

        // A new RequestOptions and transform are built for every bind.
        RequestOptions requestOptions = new RequestOptions()
                .transform(new GlideCircleTransform(holder.itemView.getContext()));

        Glide.with(holder.itemView.getContext())
                .load(shareModel.getHeadImg())
                .apply(requestOptions)
                .into(imageView);
    }

    public ShareUserModel getData(int position) {
        // Positions at or past the end return null instead of throwing; a negative position still
        // reaches mDatas.get and throws. With 3 users, getData(3) returns null.
        return (position < getItemCount()) ? mDatas.get(position) : null;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mDatas != null ? mDatas.size() : 0;
    }

}
