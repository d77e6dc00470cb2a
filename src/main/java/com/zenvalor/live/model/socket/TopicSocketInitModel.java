package com.zenvalor.live.model.socket;

/**
 * Payload of TopicInitSendModel: the topic to join.
 */
public class TopicSocketInitModel {
    private String topicId;

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
