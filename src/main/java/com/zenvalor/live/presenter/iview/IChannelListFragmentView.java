/*
 * Declares paged channel-list callbacks: success or failure, both tagged with isScrollBottom,
 * deletion by channel id, onLoad with an init flag, and SuperRecyclerView access.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.live.ChannelInitModel;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public interface IChannelListFragmentView extends IBaseView {

    void onChannelListSuccess(ChannelInitModel channelInitModel, boolean isScrollBottom);

    void onChannelListFail(boolean isScrollBottom);

    void onDeleteChannelEvent(String channelId);

    void onLoad(boolean init);

    SuperRecyclerView getRecyclerView();
}
