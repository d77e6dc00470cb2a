/*
 * Holds a topic ID plus two separate share key strings, lshareKey and shareKey, each stored as
 * given.
 */
package com.zenvalor.live.net.data;

public class TopicGetParams {
    private String topicId;
    private String lshareKey;
    private String shareKey;

    public TopicGetParams(String topicId, String lshareKey, String shareKey) {
        this.topicId = topicId;
        this.lshareKey = lshareKey;
        this.shareKey = shareKey;
    }
}
