/*
 * Exposes a row's nested RecyclerView as a public field for callers to configure; the holder
 * itself binds no data.
 */
package com.zenvalor.live.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvalor.live.R;

public class LiveViewHolder
        extends RecyclerView.ViewHolder {

    public RecyclerView mRecyclerView;

    public LiveViewHolder(View itemView) {
        super(itemView);
        mRecyclerView = (RecyclerView) itemView.findViewById(R.id.sortLiveRecycler);
    }

}
