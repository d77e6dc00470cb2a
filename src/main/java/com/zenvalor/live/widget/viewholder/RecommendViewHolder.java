package com.zenvalor.live.widget.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;

/**
 * Row of the discover page holding the recommended themes and their "more" link (layout
 * view_recommend).
 */
public class RecommendViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView recyclerView;
    public TextView tvRecommendMore;

    public RecommendViewHolder(View view) {
        super(view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tvRecommendMore = (TextView) view.findViewById(R.id.tvRecommendMore);
    }
}
