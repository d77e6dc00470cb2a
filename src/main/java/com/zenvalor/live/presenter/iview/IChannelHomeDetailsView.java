/*
 * Declares success and fail callbacks for a channel profile load, plus an onLoad hook.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.channel.ChannelProfileModel;

public interface IChannelHomeDetailsView extends IBaseView{
    void onChannelAbstractSuccess(ChannelProfileModel channelProfileModel);

    void onChannelAbstractFail();

    void onLoad();
}
