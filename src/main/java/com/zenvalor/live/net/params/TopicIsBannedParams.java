/*
 * Request payload pairing a topic id with its isBanned value, kept as a string.
 */
package com.zenvalor.live.net.params;

public class TopicIsBannedParams {
    private String isBanned;
    private String topicId;

    public TopicIsBannedParams(String isBanned, String topicId) {
        this.isBanned = isBanned;
        this.topicId = topicId;
    }

}
