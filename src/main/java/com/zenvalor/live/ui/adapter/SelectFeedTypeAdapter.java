/*
 * Shows LiveFeedTypeModel names in RecyclerViewHolder rows. Tapping a row returns that model to
 * the calling screen as an activity result and closes the screen. onBindViewHolder stores each
 * row's model as a tag, and the listener attached when the row is created reads it back.
 */
package com.zenvalor.live.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalor.live.R;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.model.live.LiveFeedTypeModel;

import java.util.List;

/**
 * DESC: 选择动态分类Adapter
 */
public class SelectFeedTypeAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private final Context mContext;
    private final List<LiveFeedTypeModel> mDataList;

    public SelectFeedTypeAdapter(List<LiveFeedTypeModel> dataList, Context context) {
        mDataList = dataList;
        mContext = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_textview_select_feed_type, parent, false);
        // One listener per created row. It reads the tag at tap time, so it stays correct after
        // the holder is rebound to another position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveFeedTypeModel tag = (LiveFeedTypeModel) view.getTag(R.id.tag_first);
                // The cast needs the adapter's Context to be a QLActivity; any other Context
                // throws ClassCastException here.
                QLActivity activity = ((QLActivity) mContext);
                Intent intent = new Intent();
                // The model is returned under the key type_intro with RESULT_OK, which is where
                // the caller reads it.
                intent.putExtra("type_intro", tag);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(mContext, view);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        LiveFeedTypeModel liveFeedTypeModel = mDataList.get(position);
        holder.setText(R.id.text, liveFeedTypeModel.getName());
        // Reset on each bind so a recycled row reports its current model.
        holder.itemView.setTag(R.id.tag_first, liveFeedTypeModel);
    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

}
