/*
 * Shows channel tags as a single-choice list in a RecyclerView, keeping the choice in each
 * ChannelTagListModel's choose flag, not in the adapter. A tap on a row sets its model's flag,
 * clears the flag on every model whose id differs, and rebinds all rows, so the check mark moves
 * to the tapped row.
 */
package com.zenvalor.live.ui.adapter.channel;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.live.ChannelTagListModel;

import java.util.List;

public class ChannelClassifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ChannelTagListModel> mTagList;

    public ChannelClassifyAdapter(List<ChannelTagListModel> tagList) {
        mTagList = tagList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classify_channel, parent, false);
        return new ClassifyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClassifyViewHolder viewHolder = (ClassifyViewHolder) holder;
        final ChannelTagListModel model = mTagList.get(position);
        String tagName = model.getName();

        // A null or empty name skips setText, so the TextView keeps its current text.
        if (!TextUtils.isEmpty(tagName)) {
            viewHolder.tagName.setText(tagName);
        }

        // The check mark follows the model's flag and is set on every bind, so a recycled holder
        // does not keep the previous row's mark.
        if (model.isChoose()) {
            viewHolder.btnSelect.setVisibility(View.VISIBLE);
        } else {
            viewHolder.btnSelect.setVisibility(View.GONE);
        }

        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With tags of ids 1, 2 and 3 and a tap on 2, tag 2 is chosen and 1 and 3 are
                // cleared; a model whose id compares equal under != to the tapped one keeps its
                // flag.
                model.setChoose(true);
                for (ChannelTagListModel tagListModel : mTagList) {
                    if (tagListModel.getId() != model.getId()) {
                        tagListModel.setChoose(false);
                    }
                }
                // A full refresh is needed because the row chosen before also has to hide its
                // mark.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null tag list shows no rows.
        return mTagList == null ? 0 : mTagList.size();
    }

    class ClassifyViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView tagName;
        public ImageView btnSelect;

        public ClassifyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.item_view);
            tagName = (TextView) itemView.findViewById(R.id.tag_name);
            btnSelect = (ImageView) itemView.findViewById(R.id.btn_select);
        }
    }
}
