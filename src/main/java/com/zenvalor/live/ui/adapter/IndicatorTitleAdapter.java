/*
 * Builds a row of tab titles directly inside a LinearLayout, one inflated child per LabelModel,
 * without a RecyclerView. The constructor and notifyDataChange both run initView, which asks
 * getView for each position and appends the result. getView stores the model on the child and
 * wires the shared click listener. The selected tab is found by comparing each label id with
 * mCurrentTagId, so setting that id takes effect only on the next notifyDataChange.
 */
package com.zenvalor.live.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.homepage.LabelModel;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.widget.Collection.AbstractCollectOnClickListener;

import java.util.List;

public class IndicatorTitleAdapter {


    public static final String ID_RECOMMEND = "-1";

    private LinearLayout mTitleLayout;
    private List<LabelModel> mTitleList;
    /**
     * Id of the highlighted tab; while it is null no label id equals it, so every title is drawn
     * unselected.
     */
    private String mCurrentTagId;
    private IndicatorTitleAdapter.OnItemClickListener mOnItemClickListener;

    public IndicatorTitleAdapter(LinearLayout titleLayout, List<LabelModel> titleList) {
        this.mTitleLayout = titleLayout;
        this.mTitleList = titleList;
        initView();
    }

    public void setmCurrentTagId(String mCurrentTagId) {
        this.mCurrentTagId = mCurrentTagId;
    }

    /**
     * Clears the existing children first; without removeAllViews the titles would be appended
     * again after the old ones.
     */
    public void notifyDataChange() {
        mTitleLayout.removeAllViews();
        initView();
    }

    public void initView() {
        for (int i = 0; i < getCount(); i++) {
            View childView = getView(i);
            mTitleLayout.addView(childView);
        }
    }

    public int getCount() {
        return (mTitleList == null) ? 0 : mTitleList.size();
    }


    public View getView(int position) {
        // Inflated with attachToRoot false, so initView decides when and in what order the child
        // is added.
        View ti = LayoutInflater.from(mTitleLayout.getContext()).inflate(R.layout.item_indicator_title, mTitleLayout, false);
        ViewHolder holder = new ViewHolder();
        holder.title = ((TextView) ti.findViewById(R.id.title));
        holder.line = ti.findViewById(R.id.line);
        LabelModel tag = mTitleList.get(position);
        // The click listener reads the model back from this tag, so each view carries its own
        // LabelModel rather than a position.
        ti.setTag(R.id.tag_first, tag);
        ti.setOnClickListener(mClickListener);
        setData(holder, tag);
        return ti;
    }

    /**
     * Initialized as a field, so it already exists when the constructor calls initView; taps on
     * views without a LabelModel tag, or before a listener is set, do nothing.
     */
    AbstractCollectOnClickListener mClickListener = new AbstractCollectOnClickListener() {

        @Override
        public void onCollectionClick(View view) {
            Object tag = view.getTag(R.id.tag_first);
            if (tag instanceof LabelModel) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick((LabelModel) tag);
                }
            }
        }
    };

    private void setData(ViewHolder holder, LabelModel tag) {
        holder.title.setText(tag.getName());
        if (tag.getId().equals(mCurrentTagId)) {
            holder.title.setTextColor(ResourceHelper.getColor(R.color.color_2984e2));
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.title.setTextColor(ResourceHelper.getColor(R.color.color_505459));
            // INVISIBLE rather than GONE keeps the underline's space, so an item takes the same
            // room whether selected or not.
            holder.line.setVisibility(View.INVISIBLE);
        }
    }

    public class ViewHolder {
        TextView title;
        View line;
    }

    public void setOnItemClickListener(IndicatorTitleAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(LabelModel labelModel);
    }

}
