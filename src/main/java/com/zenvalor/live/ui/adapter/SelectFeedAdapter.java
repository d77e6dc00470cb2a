/*
 * Lists LiveFeedTypeModel entries as text rows built with data binding. onCreateViewHolder
 * inflates item_select_dynamic_type into an ItemSelectDynamicTypeBinding. The holder keeps that
 * binding so setData can write the model's name into tvText without findViewById. No click
 * handling is attached here.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvalor.live.R;
import com.zenvalor.live.databinding.ItemSelectDynamicTypeBinding;
import com.zenvalor.live.model.live.LiveFeedTypeModel;

import java.util.List;

public class SelectFeedAdapter extends RecyclerView.Adapter<SelectFeedAdapter.SelectDynamicViewHolder> {

    private final List<LiveFeedTypeModel> mData;
    private final Context mContext;

    public SelectFeedAdapter(Context context, List<LiveFeedTypeModel> data) {
        mData = data;
        mContext = context;
    }

    @Override
    public SelectDynamicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemSelectDynamicTypeBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext),
                R.layout.item_select_dynamic_type, parent, false);
        return new SelectDynamicViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(SelectDynamicViewHolder holder, int position) {
        holder.setData(mData.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no rows instead of failing.
        return mData != null ? mData.size() : 0;
    }

    public class SelectDynamicViewHolder extends RecyclerView.ViewHolder {

        /**
         * Created once per holder and reused across rebinds; setData overwrites the text each
         * time.
         */
        private final ItemSelectDynamicTypeBinding binding;

        public SelectDynamicViewHolder(ItemSelectDynamicTypeBinding itemBinding) {
            super(itemBinding.getRoot());
            binding = itemBinding;
        }


        public void setData(LiveFeedTypeModel model) {
            binding.tvText.setText(model.getName());
        }
    }
}
