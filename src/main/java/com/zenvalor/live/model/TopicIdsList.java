/*
 * Carries the topic ids of one lookup request; the given list is stored as is, not copied.
 */
package com.zenvalor.live.model;

import java.util.List;

/**
 * Request data of v1/channel/findChannelByTopicIds.
 */
public class TopicIdsList {
    private List<String> topicIds;

    public TopicIdsList(List<String> topicIds) {
        this.topicIds = topicIds;
    }
}
