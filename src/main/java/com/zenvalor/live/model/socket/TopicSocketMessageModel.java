package com.zenvalor.live.model.socket;

/**
 * Live-room socket payload of the recall, delete and end events.
 */
public class TopicSocketMessageModel {
    private String speakId;
    private String commentId;
    private String topicId;

    public String getSpeakId() {
        return speakId;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getTopicId() {
        return topicId;
    }
}
