package com.zenvalor.live.widget.recyclerView;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal gap between the items of a horizontal list. With full left/right padding the first
 * and last item also get the gap on their outer side.
 */
public class HorSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;
    private boolean mLeftRightPaddingFull;

    public HorSpaceItemDecoration(int space) {
        mSpace = space;
    }

    public HorSpaceItemDecoration setLeftRightPaddingFull(boolean full) {
        mLeftRightPaddingFull = full;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        outRect.left = position == 0 ? (mLeftRightPaddingFull ? mSpace : 0) : mSpace / 2;
        outRect.right = position == count - 1 ? (mLeftRightPaddingFull ? mSpace : 0) : mSpace / 2;
    }
}
