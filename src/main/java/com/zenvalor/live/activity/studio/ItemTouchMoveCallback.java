/*
 * Drives drag-to-reorder in a RecyclerView through ItemTouchHelper. Items can be dragged in all
 * four directions, swiping is off, and each move is reported to the adapter as a pair of
 * positions. Long-press dragging works only while edit mode is set. Picking an item up plays two
 * shake animations, and releasing it plays a zoom.
 */
package com.zenvalor.live.activity.studio;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.zenvalor.live.util.AnimUtil;

public class ItemTouchMoveCallback extends ItemTouchHelper.Callback {
    private ItemTouchHelperAdapter mAdapter;
    private Context mContext;
    /**
     * Defaults to false, so long-press drag stays off until setIsEdit(true) is called.
     */
    private boolean mIsEdit;

    public void setIsEdit(boolean isEdit) {
        this.mIsEdit = isEdit;
    }

    public interface ItemTouchHelperAdapter {
        void onItemMove(int fromPosition, int toPosition);
    }

    public ItemTouchMoveCallback(Context context, ItemTouchHelperAdapter adapter) {
        this.mContext = context;
        this.mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // A swipe flag of 0 turns swiping off, so onSwiped is never reached.
        int swipeFlag = 0;
        return makeMovementFlags(dragFlag, swipeFlag);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // The adapter must reorder its own data and notify the view; returning true tells
        // ItemTouchHelper the move took place.
        mAdapter.onItemMove(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Read on each query, so a change from setIsEdit takes effect at the next long press.
        return mIsEdit;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // A non-idle state here means a drag has begun, since swiping is disabled; both shakes
        // then run on the picked item.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            AnimUtil.shakeUpDown(viewHolder.itemView, 1.0f).start();
            AnimUtil.shakeLeftRight(viewHolder.itemView).start();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // clearView runs when the interaction ends, so the zoom marks the drop.
        AnimUtil.shakeZoomIn(viewHolder.itemView).start();
        super.clearView(recyclerView, viewHolder);
    }
}
