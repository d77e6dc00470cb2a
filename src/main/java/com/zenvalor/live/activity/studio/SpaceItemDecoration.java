/*
 * Spaces the items of a RecyclerView grid: every item gets the small space above and below, and
 * the wider margin goes on the left for first-column items and on the right for all others.
 */
package com.zenvalor.live.activity.studio;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvalor.live.R;

/**
 * item 分割 矩阵框
 */

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mMargin;
    private int mSpace;
    private Context mContext;

    public SpaceItemDecoration(Context context) {
        this.mContext = context;
        mSpace = (int) mContext.getResources().getDimension(R.dimen.space_07_5);
        mMargin = (int) mContext.getResources().getDimension(R.dimen.space_10);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Assumes a GridLayoutManager; any other layout manager throws ClassCastException.
        int column = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        // The position is made 1-based. With 2 columns, adapter position 0 gives 1 % 2 == 1 (first
        // column) and position 1 gives 2 % 2 == 0. With one column the remainder is always 0, so
        // every item takes the else branch.
        int itemPosition = parent.getChildAdapterPosition(view) + 1;
        int childCount = parent.getAdapter().getItemCount();
        outRect.top = mSpace;
        outRect.bottom = mSpace;

        // 每行第一列
        if (itemPosition % column == 1) {
            outRect.left = mMargin;
            outRect.right = mSpace;
        } else {
            outRect.left = mSpace;
            outRect.right = mMargin;
        }
    }
}
