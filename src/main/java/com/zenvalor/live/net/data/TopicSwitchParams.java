/*
 * Holds a status, a topic ID and a type string, in the same shape as UpdateChannelTopicParams.
 */
package com.zenvalor.live.net.data;

public class TopicSwitchParams {
    private String status;
    private String topicId;
    private String type;
    public TopicSwitchParams(String status, String topicId, String type) {
        this.status = status;
        this.topicId = topicId;
        this.type = type;
    }

}
