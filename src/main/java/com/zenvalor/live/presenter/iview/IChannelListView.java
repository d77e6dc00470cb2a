/*
 * Declares callbacks that deliver a ChannelListBean list with an isScrollBottom flag, report one
 * deleted ChannelListBean, and expose the SuperRecyclerView.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.channel.ChannelListBean;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.List;

public interface IChannelListView extends IBaseView {

    void loadingComplete(List<ChannelListBean> listBEANs, boolean isScrollBottom);

    void showDeleteChannelData(ChannelListBean messageModel);

    SuperRecyclerView getRecyclerView();
}
