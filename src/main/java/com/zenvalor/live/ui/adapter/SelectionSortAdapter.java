/*
 * Shows each LiveCenterInfo of the caller's list as a tag whose selected state mirrors isCheck. A
 * tap flips that flag on the object in the list and redraws the grid, so the caller reads the
 * choices back from its own list.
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
 * Tag grid of SelectionSortActivity: a tap checks or unchecks a tag; checked tags are drawn
 * selected.
 */
public class SelectionSortAdapter extends BaseAdapter {

    private final List<LiveCenterInfo> mList;

    public SelectionSortAdapter(List<LiveCenterInfo> list) {
        mList = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled without a holder, so the TextView is looked up again on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_center_tag, parent, false);
        }
        final LiveCenterInfo info = mList.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.tvName);
        name.setText(info.getName());
        name.setSelected(info.isCheck());
        // Set again on every bind so a recycled row toggles the item it now shows, not the one it
        // showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.setCheck(!info.isCheck());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
