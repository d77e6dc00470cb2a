/*
 * Pairs a live id with a topic id, both set by the constructor.
 */
package com.zenvalor.live.net.params;

public class MoreTopicParams {
    private String liveId;
    private String topicId;

    public MoreTopicParams(String liveId, String topicId) {
        this.liveId = liveId;
        this.topicId = topicId;
    }
}
