/*
 * Request payload naming a topic plus two share keys, lshareKey and shareKey, all fixed in the
 * constructor.
 */
package com.zenvalor.live.net.params;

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
