package com.zenvalor.live.widget.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvalor.live.R;

/**
 * Header row of the discover page holding the category grid (layout view_classify).
 */
public class ClassifyViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView recyclerView;

    public ClassifyViewHolder(View view) {
        super(view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    }
}
