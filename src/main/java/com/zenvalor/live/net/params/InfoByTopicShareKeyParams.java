/*
 * Carries a topic id and two share keys; both keys are final, so every instance must be given
 * them.
 */
package com.zenvalor.live.net.params;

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
