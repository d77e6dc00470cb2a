/*
 * Holds a status, a topic ID and a type string, in the same shape as TopicSwitchParams.
 */
package com.zenvalor.live.net.data;

public class UpdateChannelTopicParams {
    private String status;
    private String topicId;
    private String type;

    public UpdateChannelTopicParams(String status, String topicId, String type) {
        this.status = status;
        this.topicId = topicId;
        this.type = type;
    }
}
