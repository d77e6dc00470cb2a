/*
 * Callbacks for moving into a channel: move success, and channel list data flagged by isLoadMore.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.channel.JTBChannelListInfo;

public interface ChannelMoveView extends IBaseView{

    /**
     * 服务端移入频道成功
     */
    void onMoveInChannelSuccess();

    void showChannelListByIdData(JTBChannelListInfo data, boolean isLoadMore);

}
