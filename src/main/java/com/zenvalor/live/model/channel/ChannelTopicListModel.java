/*
 * Wraps a list of ChannelTopicListBean topics; the setter keeps the caller's list reference, not a
 * copy.
 */
package com.zenvalor.live.model.channel;

import java.util.List;

public class ChannelTopicListModel {

    private List<ChannelTopicListBean> topics;

    public List<ChannelTopicListBean> getTopics() {
        return topics;
    }

    public void setTopics(List<ChannelTopicListBean> topics) {
        this.topics = topics;
    }
}
