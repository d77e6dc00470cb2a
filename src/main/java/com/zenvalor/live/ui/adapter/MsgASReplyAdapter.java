/*
 * Shows consult-and-reply items through data binding: each ReplyViewHolder binds one ASModel's
 * consult info and reply info plus one current time shared by every row. clearData and addData
 * only change the list and the time, and neither calls a notify method, so the caller has to
 * refresh the view.
 */
package com.zenvalor.live.ui.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.databinding.ItemAsBinding;
import com.zenvalor.live.model.live.ASModel;
import com.zenvalor.live.presenter.CommentFormatPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * AS回复adapter
 */

public class MsgASReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final QLActivity mContext;

    private List<ASModel> mData = new ArrayList<>();
    /**
     * Replaced on each addData and applied at bind time to every row, including rows added
     * earlier.
     */
    private long currentTime;


    public MsgASReplyAdapter(QLActivity context) {
        mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_as, parent, false);
        return new ReplyViewHolder(view);
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // No range or null check, so the position must come from getItemCount.
        ASModel asModel = mData.get(position);

        ((ReplyViewHolder) holder).bindData(asModel);
    }


    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public void clearData() {
        mData.clear();
    }

    public void addData(List<ASModel> mData,long currentTime) {

        // Appends rather than replaces; call clearData first to show a fresh list.
        this.mData.addAll(mData);
        this.currentTime=currentTime;
    }

    /**
     * AS回复ViewHolder
     */
    private class ReplyViewHolder extends RecyclerView.ViewHolder {

        private ItemAsBinding binding;

        ReplyViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            // One presenter per holder, set once because it does not depend on the row.
            binding.setPresenter(new CommentFormatPresenter());
        }


        private void bindData(ASModel asModel) {
            binding.setConsultModel(asModel.getConsultInfo());
            binding.setReplyModel(asModel.getReplyInfo());
            binding.setCurrentTime(currentTime);

            // getReplyInfo must be non-null here, since its logo is loaded straight into the head
            // image.
            Glide.with(mContext).load(asModel.getReplyInfo().getLiveLogo()).into(binding.headImage);
        }
    }


}
