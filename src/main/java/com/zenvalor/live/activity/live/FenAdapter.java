/*
 * Shows each string of a caller-owned list as a plain padded TextView row built in code, so no
 * layout file is involved.
 */
package com.zenvalor.live.activity.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The share percentages a live room can choose from (FenChengAct), one row each ("50%").
 */
public class FenAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> mList;

    public FenAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this adapter only ever hands out TextViews as rows.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(mContext);
            // Converts 12 dp to pixels: at density 2.0 the padding is 24 px on each side.
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
        }
        // Set on every call so a recycled row shows its new entry.
        row.setText(mList.get(position));
        return row;
    }
}
