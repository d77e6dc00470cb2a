/*
 * Holds a share key and a topic ID but has no constructor beyond the default. Both values start
 * null until they are set through the setters.
 */
package com.zenvalor.live.net.data;

public class TopicEnrolParams {
    private String shareKey;
    private String topicId;

    public String getShareKey() {
        return shareKey;
    }

    public void setShareKey(String shareKey) {
        this.shareKey = shareKey;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
