/*
 * Builds a row of title views inside a given LinearLayout, one per IndicatorTitleInfo, and marks
 * chosen items with a highlight colour and a visible underline. The constructor builds the rows at
 * once, and notifyDataChange clears them and rebuilds them from the same list. A click only
 * reports the row and its index to the listener. Nothing here changes which item is chosen, so the
 * caller updates the flags and then calls notifyDataChange.
 */
package com.zenvalor.live.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.IndicatorTitleInfo;
import com.zenvalor.live.util.ResourceHelper;

import java.util.List;

public class LiveCenterIndicatorTitleAdapter {

    private OnItemClickListener mOnItemClickListener;
    private List<IndicatorTitleInfo> mTitleList;
    private LinearLayout mTitleLayout;

    public LiveCenterIndicatorTitleAdapter(LinearLayout titleLayout, List<IndicatorTitleInfo> titleList) {
        mTitleLayout = titleLayout;
        mTitleList = titleList;
        initView();
    }

    /**
     * Removing the old rows first keeps the layout from holding stale and duplicate rows.
     */
    public void notifyDataChange(){
        mTitleLayout.removeAllViews();
        initView();
    }


    /**
     * Appends rows without clearing, so calling it again on a filled layout adds a second set.
     */
    public void initView() {
        for (int i = 0; i < getCount(); i++) {
            mTitleLayout.addView(getView(i));
        }
    }

    public int getCount() {
        // A null list counts as empty, so no rows are built.
        return mTitleList == null ? 0 : mTitleList.size();
    }

    public View getView(final int position) {
        // Each call inflates a new view, and nothing is reused.
        final View convertView = LayoutInflater.from(mTitleLayout.getContext()).inflate(R.layout.item_indicator_title, mTitleLayout, false);
        ViewHolder holder = new ViewHolder();
        holder.title = (TextView) convertView.findViewById(R.id.title);
        holder.line = convertView.findViewById(R.id.line);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after construction still reaches
                // existing rows.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(convertView, position);
                }
            }
        });

        setData(holder, position);

        return convertView;
    }

    private void setData(ViewHolder holder, int position) {
        IndicatorTitleInfo info = mTitleList.get(position);

        holder.title.setText(info.getName());
        if (info.isChoose()){
            holder.title.setTextColor(ResourceHelper.getColor(R.color.color_2984e2));
            holder.line.setVisibility(View.VISIBLE);
        }else {
            holder.title.setTextColor(ResourceHelper.getColor(R.color.color_4d4d4d));
            // INVISIBLE keeps the underline's space, so the row height does not change with
            // selection.
            holder.line.setVisibility(View.INVISIBLE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder {
        TextView title;
        View line;
    }


}
