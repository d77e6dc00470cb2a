/*
 * Declares success and fail callbacks for a ChannelInitModel channel list, plus an onLoad hook.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.live.ChannelInitModel;

public interface ILiveHomeChannelFragmentView extends IBaseView{
    void onChannelListInitSuccess(ChannelInitModel channelInitModel);

    void onChannelListInitFail();

    void onLoad();

}
