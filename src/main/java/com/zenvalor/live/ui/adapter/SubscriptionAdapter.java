/*
 * Shows the name of each LiveCenterInfo in the caller's list as a tag and leaves what a tap does
 * to the listener, which gets the tapped view and the row index. setIsEditStatus shows or hides
 * every row's ivDelete mark at once by redrawing the grid. The adapter never changes the list
 * itself, so after the listener removes an entry, notifyDataSetChanged is needed for the grid to
 * show it.
 */
package com.zenvalor.live.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.LiveCenterInfo;

import java.util.List;

/**
 * Tag grid of SubscriptionActivity. In edit mode each tag shows a remove mark; a tap on a tag is
 * handed to the listener with its index.
 */
public class SubscriptionAdapter extends BaseAdapter {

    private final List<LiveCenterInfo> mList;
    private boolean mIsEdit;
    private OnItemClickListener mListener;

    public SubscriptionAdapter(List<LiveCenterInfo> list) {
        mList = list;
    }

    /**
     * Only ivDelete visibility depends on this flag; tap handling is the same in both modes.
     */
    public void setIsEditStatus(boolean isEdit) {
        mIsEdit = isEdit;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public LiveCenterInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_center_tag, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvName)).setText(mList.get(position).getName());
        convertView.findViewById(R.id.ivDelete).setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
        // Replaced on every bind, so the captured position matches the row a recycled view now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
            }
        });
        return convertView;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int labelIndex);
    }
}
