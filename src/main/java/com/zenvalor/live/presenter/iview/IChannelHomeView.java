/*
 * Declares channel home callbacks: init success carrying ChannelInfoModel or failure, integer push
 * and topic counts, push and pay results, and deletion by channel id.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.channel.ChannelInfoModel;

public interface IChannelHomeView extends IBaseView {
    void onChannelInitSuccess(ChannelInfoModel channelInfoModel);

    void onChannelInitFail();

    void onLoad();

    void onGetPushTimesSuccess(int pushTimes);

    void onTopicTimesSuccess(int topicTimes);

    void onPushChannelSuccess();

    void onDeleteChannelEvent(String channelId);

    void onPaySuccess();
}
