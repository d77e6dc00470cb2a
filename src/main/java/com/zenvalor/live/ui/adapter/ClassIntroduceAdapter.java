/*
 * Shows a channel's description either as one rich-text row or as a list of description blocks,
 * with a single placeholder row when there is neither. Rich text takes priority: when it is
 * non-empty, getItemCount and getItemViewType ignore the description list entirely. Otherwise each
 * description becomes a video row or an introduction row based on its category. The placeholder
 * appears only when the filtered list is empty.
 */
package com.zenvalor.live.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalor.live.R;
import com.zenvalor.live.model.channel.ChannelDescModel;
import com.zenvalor.live.model.channel.ChannelProfilyModel;
import com.zenvalor.live.ui.holder.channel.ChannelIntroductionListViewHolder;
import com.zenvalor.live.ui.holder.channel.ChannelRichTextHolder;
import com.zenvalor.live.ui.holder.channel.ChannelVideoViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ClassIntroduceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View type ids. onCreateViewHolder maps each one to its holder, and VIEW_TYPE_EMTY or any
     * unknown value gets the placeholder.
     */
    private static final int VIEW_TYPE_EMTY = 0;
    private static final int VIEW_TYPE_RICHTEXT = 1;
    private static final int VIEW_TYPE_INTRODUCTION = 2;
    private static final int VIEW_TYPE_VIDEO = 3;
    /**
     * Category value that marks a description as a video block.
     */
    public static final String DESC_VIDEO = "videoDesc";

    private ChannelDescModel mChannelDescModel;
    private List<ChannelDescModel.Description> mDescriptions;

    /**
     * Keeps only descriptions whose profiles list is non-null. The model must return a non-null
     * descriptions list here.
     */
    public ClassIntroduceAdapter(ChannelDescModel model) {
        this.mChannelDescModel = model;

        mDescriptions = new ArrayList<>();
        for (int i = 0 ; i < mChannelDescModel.getDescriptions().size() ; i++){
            if (mChannelDescModel.getDescriptions().get(i).getProfiles() != null){
                mDescriptions.add(mChannelDescModel.getDescriptions().get(i));
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_INTRODUCTION) {
            return new ChannelIntroductionListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holder_view_list_introduction_channel, parent, false));
        } else if (viewType == VIEW_TYPE_VIDEO) {
            return new ChannelVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holder_view_video_channel, parent, false));
        } else if (viewType == VIEW_TYPE_RICHTEXT) {
            return ChannelRichTextHolder.build(parent);
        } else {
            return new EmtyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_intro_emty, parent, false));
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == VIEW_TYPE_INTRODUCTION) {
            ((ChannelIntroductionListViewHolder) holder).setData(mDescriptions.get(position));
        } else if (getItemViewType(position) == VIEW_TYPE_VIDEO) {
            ChannelVideoViewHolder channelVideoViewHolder = ((ChannelVideoViewHolder) holder);
            // A video row shows only the first profile's content; when there are no profiles, the
            // holder is left as it was.
            List<ChannelProfilyModel> profiles = mDescriptions.get(position).getProfiles();
            if (profiles != null && profiles.size() > 0) {
                channelVideoViewHolder.setData(profiles.get(0).getContent());
            }

        } else if (getItemViewType(position) == VIEW_TYPE_RICHTEXT) {
            ((ChannelRichTextHolder) holder).setData(mChannelDescModel.getRichText());
        } else {
            // The placeholder holder has no views to fill.
            EmtyViewHolder emtyViewHolder = (EmtyViewHolder) holder;
        }
    }

    @Override
    public int getItemCount() {

        // For example, with no rich text and 3 kept descriptions there are 3 rows, with no rich
        // text and none kept there is 1 placeholder row, and with any rich text there is exactly 1
        // row.
        if (TextUtils.isEmpty(mChannelDescModel.getRichText())) {
            return mDescriptions.size() > 0 ? mDescriptions.size() : 1;
        } else {
            return 1;
        }

    }

    @Override
    public int getItemViewType(int position) {


        if (!TextUtils.isEmpty(mChannelDescModel.getRichText())) {
            return VIEW_TYPE_RICHTEXT;
        } else if (mDescriptions.size() > 0) {
            return TextUtils.equals(DESC_VIDEO,mDescriptions.get(position).getDescCate())? VIEW_TYPE_VIDEO : VIEW_TYPE_INTRODUCTION;
        } else {
            return VIEW_TYPE_EMTY;
        }
    }


    private class EmtyViewHolder extends RecyclerView.ViewHolder {
        public EmtyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
