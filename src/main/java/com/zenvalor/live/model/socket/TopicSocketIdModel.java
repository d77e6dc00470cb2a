package com.zenvalor.live.model.socket;

/**
 * Live-room socket payload naming a topic.
 */
public class TopicSocketIdModel {
    private String topicId;

    public String getTopicId() {
        return topicId;
    }
}
