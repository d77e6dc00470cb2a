/*
 * Renders a fixed row of three purchase-filter tabs and keeps track of one selected tab. The
 * display labels and the logging names are parallel arrays indexed by the same position. A click
 * stores the new selection, redraws every tab so that only that tab shows as selected, tells the
 * listener, and then logs the tap with LogManager.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.app.MyApplication;

public class BuySortAdapter extends RecyclerView.Adapter<BuySortAdapter.ViewHolder> {

    private static final String[] mTitle = new String[]{"全部", "系列课", "单次课"};
    /**
     * Must keep the same length and order as mTitle, because a click indexes both arrays with the
     * same position.
     */
    private static final String[] mTitleCollect = new String[]{"all", "channel", "course"};

    private Context mContext;
    /**
     * Starts at 0, so the first tab is selected before any click.
     */
    private int mSelectedPosition = 0;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public BuySortAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_tag, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final String item = mTitle[position];
        // Exactly one tab gets the selected state, which state-based backgrounds and text colors
        // in the layout can react to.
        holder.tvTag.setSelected(mSelectedPosition == position);
        holder.tvTag.setText(item);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing at all: the selection stays the same
                // and nothing is logged.
                if (mOnItemClickListener != null) {
                    mSelectedPosition = position;
                    // A full refresh is needed so the previously selected tab rebinds and loses
                    // its selected state.
                    notifyDataSetChanged();
                    mOnItemClickListener.onItemClick(position);

                    // The logged position is 1-based: tapping "course" at position 2 logs position
                    // 3.
                    LogManager.getInstance()
                            .setPage("BuySortAdapter")
                            .setName(mTitleCollect[position])
                            .setPosition(position + 1)
                            .setRegion("tab")
                            .build(2, MyApplication.getInstance().getApplicationContext());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from the fixed array; the caller supplies no data.
        return mTitle.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTag;

        public ViewHolder(View view) {
            super(view);
            tvTag = (TextView) view.findViewById(R.id.tvTag);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
