/*
 * Shows ranking entries in a RecyclerView, each as a logo and a tag text. All rows share one click
 * listener, and each bind stores the row's RankModel as the tag_first tag. On a click the listener
 * reads that model back, finds its index in the list and passes both to the OnItemClickListener
 * set by the host.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.component.RoundImageView;
import com.zenvalor.live.model.find.RankModel;
import com.zenvalor.live.widget.Collection.AbstractCollectOnClickListener;

import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RankAdapter.ViewHolder> {

    /**
     * Held by reference. getItemCount reads its size directly, so the list must not be null.
     */
    private List<RankModel> mList;//数据集

    private Context mContext;

    /**
     * Optional. Clicks are ignored while it is null.
     */
    private OnItemClickListener mListener;

    public RankAdapter(Context mContext, List<RankModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * 为Item条目设置监听
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rank, null);
        // Attached once per created view. Which entry was clicked is decided from the tag at click
        // time, not at creation.
        view.setOnClickListener(mClickListener);

        return new ViewHolder(view);
    }

    /**
     * Item点击事件
     */
    AbstractCollectOnClickListener mClickListener = new AbstractCollectOnClickListener() {
        @Override
        public void onCollectionClick(View view) {
            if (view.getTag(R.id.tag_first) instanceof RankModel) {
                RankModel rankModel = (RankModel) view.getTag(R.id.tag_first);
                // indexOf compares with equals and returns the first match. Duplicate entries
                // therefore report the first one's index, and the result is -1 if the model is no
                // longer in the list.
                int position = mList.indexOf(rankModel);
                if (mListener != null) {
                    mListener.onItemClick(rankModel, position);
                }
            }
        }
    };

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //数据
        RankModel rankModel = mList.get(position);
        holder.tvText.setText(rankModel.getTag());
        Glide.with(mContext)
                .load(rankModel.getLogo())
                .into(holder.ivImage);
        // Replacing the tag on every bind keeps a recycled row linked to the entry it now shows.
        holder.itemView.setTag(R.id.tag_first, rankModel);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public RoundImageView ivImage;
        TextView tvText;

        public ViewHolder(View view) {
            super(view);
            ivImage = (RoundImageView) view.findViewById(R.id.ivImage);
            tvText = (TextView) view.findViewById(R.id.tvText);
        }
    }

    /**
     * 接口定义
     * 点击事件通过接口回调返回给Activity
     */
    public interface OnItemClickListener {
        /**
         * position is the index that indexOf found at click time, not the adapter position of the
         * row.
         */
        void onItemClick(RankModel rankModel, int position);
    }

}
