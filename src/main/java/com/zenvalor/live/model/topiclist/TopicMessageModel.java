package com.zenvalor.live.model.topiclist;

/**
 * One message of the old message list (TopicMessageListBean.liveSpeakViews); no member is read.
 */
public class TopicMessageModel {
}
