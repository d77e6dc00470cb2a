/*
 * Backs the list with the caller's List of strings, held by reference, so later changes to that
 * list show on the next refresh. Each entry goes into the text_fen TextView of an item_fen_cheng
 * row, and rows are reused through a ViewHolder stored in the view's tag.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvalor.live.R;

import java.util.List;

/**
 * Drop-down list of the reward share options on the share rule screen. Each row shows one option
 * as the server sends it, a percent string such as "30%".
 */
public class FenChengAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mFenList;

    public FenChengAdapter(Context context, List<String> fenList) {
        this.mContext = context;
        this.mFenList = fenList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget asks for no rows and the list is never read.
        return mFenList == null ? 0 : mFenList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its holder in its tag, so only a new row pays for
        // inflation and findViewById.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_fen_cheng, null);

            viewHolder = new ViewHolder();
            viewHolder.text = (TextView) convertView.findViewById(R.id.text_fen);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.text.setText(mFenList.get(position));
        return convertView;
    }

    private class ViewHolder {
        public TextView text;
    }
}
