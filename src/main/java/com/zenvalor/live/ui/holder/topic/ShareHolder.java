/*
 * Holds a jump view and a nested RecyclerView found by id, both public so the binding code can set
 * them up.
 */
package com.zenvalor.live.ui.holder.topic;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvalor.live.R;

public class ShareHolder extends RecyclerView.ViewHolder {

    public View tvJump;
    public RecyclerView mRecyclerView;

    public ShareHolder(View view) {
        super(view);
        tvJump = view.findViewById(R.id.tvJump);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.vFluenceRecycler);
    }

}
