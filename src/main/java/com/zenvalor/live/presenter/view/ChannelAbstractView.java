/*
 * Callbacks for a channel profile screen: profile load success or failure, and a removal result
 * carrying a string.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.channel.ChannelProfileModel;

public interface ChannelAbstractView extends IBaseView {

    void onChannelAbstractSuccess(ChannelProfileModel channelProfileModel);

    void onRemoveSuccess(String port);

    void onChannelAbstractFail();

}
