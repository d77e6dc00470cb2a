/*
 * Holds a home-list row that shows items in a two-column grid, plus a text button for changing
 * them. The constructor sets the grid's layout manager, spacing and padding once per holder.
 * setRecyclerViewAdapter and setChangeClickListener then plug in the content and the click
 * handler, and each returns the holder for chaining.
 */
package com.zenvalor.live.ui.holder.home;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.util.ResourceHelper;

public class MasterCourseViewHolder extends RecyclerView.ViewHolder {

    private RecyclerView master_recycler_view;
    private TextView tv_home_master_change;

    public static MasterCourseViewHolder Builder(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_master_course, parent, false);
        return new MasterCourseViewHolder(view);
    }

    public MasterCourseViewHolder(View itemView) {
        super(itemView);
        tv_home_master_change = (TextView) itemView.findViewById(R.id.tv_home_master_change);
        master_recycler_view = (RecyclerView) itemView.findViewById(R.id.master_recycler_view);
        master_recycler_view.setLayoutManager(new GridLayoutManager(master_recycler_view.getContext(), 2));
        // The spacing is resolved once, and the decoration below keeps using it.
        final int dimen = ResourceHelper.getDimen(R.dimen.y20);
        master_recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // With each item taking one span, odd adapter positions are in the right column
                // and get half the gap on their left, and even ones get half on their right, so
                // the two halves meet as one full gap. With dimen 20, position 0 gets right 10 and
                // position 1 gets left 10. NO_POSITION (-1) gives -1 % 2 == -1 in Java, so it
                // takes the right-offset branch.
                int condition = parent.getChildAdapterPosition(view);
                if (condition % 2 == 1){
                    outRect.left = dimen / 2;
                }else {
                    outRect.right = dimen / 2;
                }
            }
        });
        // Full-width padding on every side makes the outer edges as wide as the inner gap formed
        // by two halves.
        master_recycler_view.setPadding(dimen, dimen, dimen, dimen);
    }

    public MasterCourseViewHolder setRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        master_recycler_view.setAdapter(adapter);
        return this;
    }

    public MasterCourseViewHolder setChangeClickListener(View.OnClickListener listener) {
        tv_home_master_change.setOnClickListener(listener);
        return this;
    }
}
