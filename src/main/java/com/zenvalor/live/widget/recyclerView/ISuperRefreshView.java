package com.zenvalor.live.widget.recyclerView;

import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;

/**
 * What the list base classes need from a refreshable list view (pull to refresh + load more).
 */
public interface ISuperRefreshView<T extends RecyclerView.Adapter> {

    void setAdapter(T adapter);

    void setRefreshListener(OnRefreshListener listener);

    void setRefreshingColorResources(int... colorRes);

    void setupMoreListener(OnMoreListener onMoreListener, int max);

    void setHasMore(boolean hasMore);

    void hideProgress();
}
