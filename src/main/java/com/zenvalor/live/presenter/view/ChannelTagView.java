/*
 * Channel tag callbacks: tag list results with an isMyChannel flag, load failure, move success,
 * and access to the recycler view.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.live.ChannelTagListModel;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.List;

public interface ChannelTagView extends IBaseView{

    void onChannelTagListSuccess(List<ChannelTagListModel> data, boolean isMyChannel);

    void onMoveSuccess();

    void onChannelTagListFails();

    SuperRecyclerView getRecycleView();
}
