/*
 * Pairs a topic ID with an isBanned flag, which is carried as a String.
 */
package com.zenvalor.live.net.data;

public class TopicIsBannedParams {
    private String isBanned;
    private String topicId;

    public TopicIsBannedParams(String isBanned, String topicId) {
        this.isBanned = isBanned;
        this.topicId = topicId;
    }
}
