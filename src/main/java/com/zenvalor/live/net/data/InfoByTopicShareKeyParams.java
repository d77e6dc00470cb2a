/*
 * Holds a topic id with lshareKey and shareKey; the two keys are final while topicId is not.
 */
package com.zenvalor.live.net.data;

public class InfoByTopicShareKeyParams {


    private String topicId;

    private final String lshareKey;

    private final String shareKey;

    public InfoByTopicShareKeyParams(String topicId, String lshareKey, String shareKey) {
        this.topicId = topicId;
        this.lshareKey = lshareKey;
        this.shareKey = shareKey;
    }
}
