/*
 * Shows one banner image, loaded with Glide from the URL given at construction, in every row of a
 * RecyclerView; there is no per-row data.
 */
package com.zenvalor.live.ui.adapter.vip;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;

public class VipDiscountAdapter extends RecyclerView.Adapter<VipDiscountAdapter.ViewHolder> {


    private Context mContext;
    private String mImageUrl;

    public VipDiscountAdapter(Context context, String imageUrl) {
        mContext = context;
        mImageUrl = imageUrl;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_vip_discount, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Glide.with(mContext).load(mImageUrl).into(holder.vip_discount_iv);
    }

    @Override
    public int getItemCount() {
        // Reports Integer.MAX_VALUE rows so the list scrolls as if endless. Every row binds the
        // same image, so the position is ignored.
        return Integer.MAX_VALUE;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView vip_discount_iv;

        public ViewHolder(View itemView) {
            super(itemView);
            vip_discount_iv = (ImageView) itemView.findViewById(R.id.vip_discount_iv);
        }
    }
}
