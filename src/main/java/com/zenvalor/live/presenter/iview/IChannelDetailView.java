/*
 * Callbacks a channel detail screen gives its presenter: reload requests, channel and topic list
 * data, topic update and setting results, payment info, and a topic creation count with its
 * context.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.channel.ChannelInfoModel;
import com.zenvalor.live.model.channel.ChannelTopicListModel;

/**
 * 频道详情页面
 */

public interface IChannelDetailView extends IBaseView {

    void getData(boolean isMore);

    void showUpdateTopicData(String type, String topicId);

    void showChannelTopicListData(ChannelTopicListModel bean);

    void getCreateTopicTimesSuccess(int times, String channelId, String liveId, String topicName);

    void showChannelModelData(ChannelInfoModel bean, boolean isMore);

    void showPayData(String payInfo);

    void showChannelTopicSetting(String type, String topicId);


}
