/*
 * Request payload identifying a speakId within a topic; set by the constructor and changeable
 * through setters, so one instance can be reused for another item.
 */
package com.zenvalor.live.net.params;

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
