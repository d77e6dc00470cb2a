/*
 * Lets a RecyclerView reorder items by long-press drag, but only while the edit flag is set. Each
 * move is reported as adapter positions to ItemTouchHelperAdapter, which must reorder its data.
 * Picking an item up plays shake animations and releasing it plays a zoom animation from AnimUtil.
 * Swiping is turned off.
 */
package com.zenvalor.live.ui.activity.topic.courseware;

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
     * False by default, so dragging stays off until setIsEdit(true); isLongPressDragEnabled reads
     * it on each press.
     */
    private boolean mIsEdit;//判断是否可拖动

    public void setIsEdit(boolean isEdit) {
        mIsEdit = isEdit;
    }

    public ItemTouchMoveCallback(Context context, ItemTouchHelperAdapter adapter) {
        this.mContext = context;
        this.mAdapter = adapter;
    }

    //设置可以拖拽的方向
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // draggingFlags      当ItemView被拖拽的时候被允许的方向。
        // Swiping Flags      用于描述是否允许滑动删除。
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // 不允许侧滑
        int swipeFlags = 0;
        // Four drag directions allow moves across columns in a grid; a swipe flag of 0 means user
        // swipes never reach onSwiped.
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // ItemTouchHelper calls this each time the dragged item crosses a neighbour, so a long
        // drag arrives as several one-step moves; returning true tells the helper the move was
        // applied.
        mAdapter.onItemMove(fromPosition, toPosition);
        return true;
    }

    // 在选中状态改变时调用
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Swiping cannot start, so only a drag gets here with a non-idle state; the release
        // arrives as idle and is handled by clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            AnimUtil.shakeUpDown(viewHolder.itemView, 1.f).start();//上下震动
            AnimUtil.shakeLeftRight(viewHolder.itemView).start();//左右震动
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    // 在动画完成和all cleared后调用，不会在用户交互过程中调用
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs after the drop settles; the zoom animation starts before super resets the item
        // view.
        AnimUtil.shakeZoomIn(viewHolder.itemView).start();
        super.clearView(recyclerView, viewHolder);
    }

    //重写这个方法，设置是否需要长按拖拽
    @Override
    public boolean isLongPressDragEnabled() {
        return mIsEdit;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    public interface ItemTouchHelperAdapter {

        /**
         * 数据交换
         */
        void onItemMove(int fromPosition, int toPosition);

    }

}
