/*
 * Shows a list of BoughtModel items as icon-and-name rows and forwards two kinds of taps to one
 * OnItemClickListener. onCreateViewHolder inflates a row and attaches the single shared
 * mOnClickListener to both the row and its recover view. onBindViewHolder stores the row's model
 * as a tag on both views, and the click handler reads that tag back and chooses onRecover or
 * onItemClick by the tapped view's id. The list is held by reference, so after changing it the
 * adapter must be notified, as RecyclerView requires.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.model.BoughtModel;
import com.zenvalor.live.util.Utils;

import java.util.List;

public class RecycleAdapter  extends RecyclerView.Adapter<RecycleAdapter.ViewHolder> {

    private Context mContext;
    List<BoughtModel> mList;
    /**
     * Optional; while it is null, taps are ignored. It is read at click time, so it can be set
     * after rows already exist.
     */
    private OnItemClickListener mItemClickListener;

    /**
     * onRecover fires for taps on the recover view; onItemClick fires for taps anywhere else on
     * the row.
     */
    public interface OnItemClickListener {
          void onItemClick(BoughtModel model);
          void onRecover(BoughtModel model);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_recycle_name;
        public ImageView iv_recycle_img;
        public View iv_recycle_recover;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_recycle_img = (ImageView) itemView.findViewById(R.id.iv_recycle_img);
            tv_recycle_name = (TextView) itemView.findViewById(R.id.tv_recycle_name);
            iv_recycle_recover = itemView.findViewById(R.id.iv_recycle_recover);

        }

    }

    public RecycleAdapter(Context mContext, List<BoughtModel> list) {
        this.mContext = mContext;
        this.mList = list;
    }

    public void setItemClickListener(OnItemClickListener clickListener) {
        mItemClickListener = clickListener;
    }

    @Override
    public RecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v=LayoutInflater.from(mContext).inflate(R.layout.item_recycle,parent,false);
        ViewHolder holder=new ViewHolder(v);
        // One listener instance serves both views; onClick tells them apart by view id.
        holder.itemView.setOnClickListener(mOnClickListener);
        holder.iv_recycle_recover.setOnClickListener(mOnClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecycleAdapter.ViewHolder holder, int position) {
        BoughtModel model = mList.get(position);
        // The icon URL passes through Utils.compressOSSImageUrl before Glide loads it into the
        // row's image.
        Glide.with(mContext).load(Utils.compressOSSImageUrl(model.getIconUrl())).into(holder.iv_recycle_img);
        holder.tv_recycle_name.setText(model.getName());
        // Reset on every bind because recycled holders keep their old tags; the click handler
        // depends on it to find the current item.
        holder.itemView.setTag(R.id.recycle_tag, model);
        holder.iv_recycle_recover.setTag(R.id.recycle_tag, model);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A view that has not been bound has no BoughtModel tag, so the instanceof check fails
            // and the tap is dropped.
            Object tag = view.getTag(R.id.recycle_tag);
            if(tag instanceof  BoughtModel){
                BoughtModel model = (BoughtModel) tag;
                if (view.getId() == R.id.iv_recycle_recover) {
                    if(null != mItemClickListener) {
                        mItemClickListener.onRecover(model);
                    }
                } else {
                    if(null != mItemClickListener) {
                        mItemClickListener.onItemClick(model);
                    }
                }
            }
        }
    };
}
