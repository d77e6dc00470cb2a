/*
 * Shows a row of sort tags from a list of HomepageSortModel entries and highlights the tag whose
 * id matches mSelectId. One click listener is shared by all item views. It reads the model stored
 * on the clicked view's tag and records that model's id as the new selection. It then reports the
 * model to the registered OnItemClickListener and rebinds every row so the highlight moves.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.homepage.HomepageSortModel;

import java.util.List;

public class SortTagAdapter extends RecyclerView.Adapter<SortTagAdapter.ViewHolder> {

    /**
     * The caller's list reference is kept as given, so later changes to it show only after the
     * caller notifies the adapter.
     */
    private List<HomepageSortModel> mList;
    private Context mContext;
    OnItemClickListener mOnItemClickListener;
    private String mCurrentId;
    private String mCurrentName;
    private String mSelectId;

    /**
     * The model is read from the view's tag rather than from a position, because onBindViewHolder
     * stores the current model there each time a recycled view is rebound.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.tag_sort);
            // With no listener registered, a click changes nothing, not even the highlight.
            if (tag instanceof HomepageSortModel && null != mOnItemClickListener) {
                HomepageSortModel sort = (HomepageSortModel) tag;
                mSelectId = sort.getId();
                mOnItemClickListener.onClick(sort);
                notifyDataSetChanged();
            }
        }
    };

    public void setCurrentId(String currentId) {
        mCurrentId = currentId;
    }

    public void setCurrentName(String currentName) {
        mCurrentName = currentName;
    }

    public void setSelectId(String selectId) {
        mSelectId = selectId;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public SortTagAdapter(List<HomepageSortModel> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = (LayoutInflater.from(mContext).inflate(R.layout.item_sort_tag, parent, false));

        view.setOnClickListener(mOnClickListener);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HomepageSortModel sort = mList.get(position);
        holder.itemView.setTag(R.id.tag_sort, sort);
        // Selection is decided by comparing ids, so after notifyDataSetChanged only rows whose id
        // equals the last clicked id are drawn selected.
        holder.tvTag.setSelected(mSelectId.equals(sort.getId()));
        holder.tvTag.setText(sort.getName());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTag;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTag = (TextView) itemView.findViewById(R.id.tvTag);
        }
    }

    public interface OnItemClickListener {
        void onClick(HomepageSortModel sort);
    }
}
