/*
 * Callbacks a presenter uses to report channel-list initialization: success with its model,
 * failure, and loading.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.live.ChannelInitModel;

public interface ChannelListInitView extends IBaseView {
    void onChannelListInitSuccess(ChannelInitModel channelInitModel);
    void onChannelListInitFail();
    void onLoad();
}
