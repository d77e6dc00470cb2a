/*
 * Maps a topic id to the channel that holds it, with the channel's name, description, head image
 * and authNum. topicId ties each entry back to the topic asked about.
 */
package com.zenvalor.live.model.channel;

/**
 * The channel a downloaded topic belongs to (v1/channel/findChannelByTopicIds).
 */
public class ChannelDownloadTopicModel {
    private String topicId;
    private String channelId;
    private String name;
    private String description;
    private String headImage;
    /**
     * A long, while most counts in these models are strings.
     */
    private long authNum;

    public String getTopicId() {
        return topicId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getHeadImage() {
        return headImage;
    }

    public long getAuthNum() {
        return authNum;
    }
}
