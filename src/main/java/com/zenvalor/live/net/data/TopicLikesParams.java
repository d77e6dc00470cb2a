/*
 * Pairs a speak ID with a topic ID. Unlike most parameter classes in this package, it also has
 * getters and setters, so either value can be replaced after construction.
 */
package com.zenvalor.live.net.data;

public class TopicLikesParams {
    private String speakId;
    private String topicId;

    public TopicLikesParams(String speakId, String topicId) {
        this.speakId = speakId;
        this.topicId = topicId;
    }

    public String getSpeakId() {
        return speakId;
    }

    public void setSpeakId(String speakId) {
        this.speakId = speakId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
