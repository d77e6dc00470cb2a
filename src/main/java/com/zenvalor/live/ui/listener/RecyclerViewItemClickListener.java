package com.zenvalor.live.ui.listener;

/**
 * Desc : RecyclerView的 item 点击事件监听
 */

public interface RecyclerViewItemClickListener<T> {

    /**
     * Called with the clicked item's entity, typed by T.
     */
    void onItemClick(T entity);

}
