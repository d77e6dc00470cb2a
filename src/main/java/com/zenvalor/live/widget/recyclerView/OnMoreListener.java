package com.zenvalor.live.widget.recyclerView;

/**
 * Called by SuperRecyclerView when the list is scrolled near its end and more items may be loaded.
 */
public interface OnMoreListener {

    /**
     * @param overallItemsCount      items in the adapter now
     * @param itemsBeforeMore        how many items before the end triggered the call
     * @param maxLastVisiblePosition last visible adapter position
     */
    void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition);
}
