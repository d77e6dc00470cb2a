package com.zenvalor.live.model.channel;

import com.zenvalor.live.model.topiclist.TopicModel;

/**
 * One topic of a channel (ChannelTopicListModel.topics): the same topic entity as TopicModel.
 */
public class ChannelTopicListBean extends TopicModel {
}
