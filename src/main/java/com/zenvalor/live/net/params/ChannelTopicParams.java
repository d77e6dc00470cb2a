package com.zenvalor.live.net.params;

/**
 * v1/channel/topic-update: sets a topic of a channel free or paid (status, type).
 */
public class ChannelTopicParams {
    private String topicId;
    private String status;
    private String type;

    public ChannelTopicParams() {
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
