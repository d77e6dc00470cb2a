/*
 * Binds each RecommendModel in the caller's list to one inflated item_recommend row that shows its
 * name. A tap passes that row's model to the listener set by setOnItemClickListener. The listener
 * may be set before or after binding, because each click reads mListener at tap time; with none
 * set, taps do nothing.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.find.RecommendModel;

import java.util.List;

/**
 * Recommended themes of the discover page; a tap hands the theme to the listener.
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {

    private Context mContext;
    private List<RecommendModel> mList;
    private OnItemClickListener mListener;

    public RecommendAdapter(Context context, List<RecommendModel> list) {
        mContext = context;
        mList = list;
    }

    public interface OnItemClickListener {
        void onItemClick(RecommendModel model);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // model is final so this binding's click handler captures it; a recycled holder gets a new
        // handler on its next bind, so a tap reports the item the row currently shows.
        final RecommendModel model = mList.get(position);
        holder.tvName.setText(model.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
        }
    }
}
