/*
 * Pairs a live ID with a topic ID as one request parameter object.
 */
package com.zenvalor.live.net.data;

public class MoreTopicParams {
    private String liveId;
    private String topicId;

    public MoreTopicParams(String liveId, String topicId) {
        this.liveId = liveId;
        this.topicId = topicId;
    }
}
