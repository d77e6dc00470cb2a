package com.zenvalor.live.presenter.view;

import android.support.v7.widget.RecyclerView;

import com.zenvalor.live.base.IBaseView;

/**
 * The find page: its list adapter, redrawn when a section's data arrives, and its pull-to-refresh
 * state.
 */
public interface FindView extends IBaseView {
    RecyclerView.Adapter getAdapter();

    void setRefresh(boolean refresh);
}
