/*
 * Declares view callbacks for loading a channel profile, with separate success and fail paths,
 * plus confirm and remove results.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.channel.ChannelProfileModel;

public interface IChannelAbstractView extends IBaseView {
    void onChannelAbstractSuccess(ChannelProfileModel channelProfileModel);

    void onChannelAbstractFail();

    void onConfirmSuccess();

    void onRemoveSuccess(String message);
}
