/*
 * Shows course entries in small child rows and, on tap, hands the tapped course's business type,
 * id and app URL to QLUtil.jumpStyle for navigation. The list is held exactly as passed in, so its
 * current size is the row count.
 */
package com.zenvalor.live.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalor.live.R;
import com.zenvalor.live.model.GuessYouLikeModel;
import com.zenvalor.live.ui.holder.ChildItemSmallViewHolder;
import com.zenvalor.live.util.QLUtil;

import java.util.List;

public class GuessYouLikeSmalChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GuessYouLikeModel.CoursePo> dataList;

    public GuessYouLikeSmalChildAdapter(List<GuessYouLikeModel.CoursePo> dataList) {
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChildItemSmallViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guess_you_like_small_child, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ChildItemSmallViewHolder childItemSmallViewHolder = (ChildItemSmallViewHolder) holder;
        childItemSmallViewHolder.setData(dataList.get(position));
        final GuessYouLikeModel.CoursePo coursePo = getData(position);
        // The listener is replaced on every bind and captures this position's course, so a
        // recycled row always opens the course it now shows.
        childItemSmallViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QLUtil.jumpStyle(childItemSmallViewHolder.itemView.getContext(), coursePo.getBusinessType(), coursePo.getBusinessId(), coursePo.getUrlForApp());
            }
        });
    }

    /**
     * Same lookup as dataList.get, so it throws for a position outside the list.
     */
    private GuessYouLikeModel.CoursePo getData(int position) {
        return dataList.get(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
