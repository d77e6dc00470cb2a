/*
 * Declares callbacks that show a JTBChannelListInfo page flagged by isBuyScrollToBottom and
 * confirm a successful channel move-in.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.channel.JTBChannelListInfo;

public interface IMoveChannelListView extends IBaseView {
    void showChannelListByIdData(JTBChannelListInfo channelListInfo, boolean isBuyScrollToBottom);

    void onMoveInChannelSuccess();
}
