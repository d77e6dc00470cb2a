package com.zenvalor.live.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing between the cells of the discover page's category grid.
 */
public class ClassifyItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public ClassifyItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, mSpace);
    }
}
