/*
 * Pair of topic id and timestamp strings, set only in the constructor and with no accessors.
 */
package com.zenvalor.live.model;

public class NetTopicIdTimestamp {
    private String topicId;
    private String timestamp;

    public NetTopicIdTimestamp(String topicId, String timestamp) {
        this.topicId = topicId;
        this.timestamp = timestamp;
    }
}
