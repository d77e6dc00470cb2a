/*
 * Reuses MyAttentionAdapter's rows and click behaviour for a follow list, and changes only how
 * card holders are created.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalor.live.model.AttentionModel;

import java.util.List;

public class MyFollowAdapter extends MyAttentionAdapter {
    public MyFollowAdapter(Context context, List<AttentionModel.Entity> data, OnAttentionClickListener listener) {
        super(context, data, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if(holder instanceof ViewHolder){
            ViewHolder myHolder = (ViewHolder)holder;
            // Done once per created holder. INVISIBLE hides the description but keeps its space,
            // and later binds still set its text.
            myHolder.liveDescribe.setVisibility(View.INVISIBLE);
        }
        return holder;
    }
}
