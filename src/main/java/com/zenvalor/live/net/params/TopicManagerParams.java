package com.zenvalor.live.net.params;

/**
 * v1/topic/manage (type = the action, e.g. "endTopic", "delete") and v1/channel/topic-out
 * (topicId only).
 */
public class TopicManagerParams {
    private String type;
    private String topicId;

    public TopicManagerParams() {
    }

    public TopicManagerParams(String type, String topicId) {
        this.type = type;
        this.topicId = topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
