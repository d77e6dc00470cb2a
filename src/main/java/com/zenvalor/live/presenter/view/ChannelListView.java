/*
 * Channel list callbacks: load success and failure both carry the isLiveOrFree flag, alongside
 * deletion events and a loading flag.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.live.ChannelInitModel;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public interface ChannelListView extends IBaseView {


    void onChannelListSuccess(ChannelInitModel channelList, boolean isLiveOrFree);

    void onChannelListFail(boolean isLiveOrFree);

    void onDeleteChannelSuccess();

    void onDeleteChannelEvent(String channelJid);

    void onLoad(boolean isHideAll);

    /**
     * Exposes the list widget so callers can drive it directly.
     */
    SuperRecyclerView getRecyclerView();

}
