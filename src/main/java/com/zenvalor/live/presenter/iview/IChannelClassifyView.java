/*
 * Declares callbacks for a tag list's success or failure, and exposes the view's SuperRecyclerView
 * so callers can reach the list widget directly.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.live.ChannelTagListModel;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.List;

public interface IChannelClassifyView extends IBaseView{

    /**
     * 初始化标签列表成功
     * @param channelTagListModels
     */
    void onChannelTagListSuccess(List<ChannelTagListModel> channelTagListModels);

    /**
     * 初始化标签列表失败
     */
    void onChannelTagListFails();

    SuperRecyclerView getRecycleView();

}
