/*
 * Channel sort screen contract: the view exposes its recycler view and ChannelSortAdapter and is
 * told when loading or saving the sort finishes.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.ui.adapter.ChannelSortAdapter;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public interface ChannelSortView extends IBaseView {

    SuperRecyclerView onGetRecycleView();

    ChannelSortAdapter getAdapter();

    void onSaveSuccess();

    void onGetSortSuccess();

    void onGetSortFail();
}
