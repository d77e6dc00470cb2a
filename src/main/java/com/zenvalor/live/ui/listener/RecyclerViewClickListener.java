/*
 * Extends the item-click callback with a download callback for the same entity type.
 */
package com.zenvalor.live.ui.listener;

/**
 * Desc : RecyclerView点击事件监听
 */

public interface RecyclerViewClickListener<T> extends RecyclerViewItemClickListener<T> {

    void onDownloadClick(T entity);

}
