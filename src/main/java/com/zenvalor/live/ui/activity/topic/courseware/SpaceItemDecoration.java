/*
 * Adds spacing around grid cells: mSpace above and below every item, and for a two-column grid the
 * wider mMargin on the outer side and mSpace on the inner side.
 */
package com.zenvalor.live.ui.activity.topic.courseware;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvalor.live.R;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;
    private int mMargin;
    private Context mContext;

    public SpaceItemDecoration(Context context) {
        this.mContext = context;
        mSpace = (int) mContext.getResources().getDimension(R.dimen.space_07_5);
        mMargin = (int) mContext.getResources().getDimension(R.dimen.space_10);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast requires a GridLayoutManager; any other layout manager throws
        // ClassCastException here.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = gridLayoutManager.getSpanCount();
        int position = parent.getChildAdapterPosition(view) + 1;//从1开始计数
        int itemCount = parent.getAdapter().getItemCount();
        outRect.top = mSpace;
        outRect.bottom = mSpace;
        // With spanCount 2, adapter position 0 gives position 1 and 1 % 2 == 1, so it gets mMargin
        // left and mSpace right; position 2 gives 0, so mSpace left and mMargin right, which
        // leaves 2 × mSpace between columns.
        if (position % spanCount == 1) {
            outRect.left = mMargin;
            outRect.right = mSpace;
        } else {
            outRect.left = mSpace;
            outRect.right = mMargin;
        }
    }
}
