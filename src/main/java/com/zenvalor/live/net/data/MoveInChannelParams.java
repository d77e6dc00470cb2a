/*
 * Pairs a channel ID with a topic ID as one request parameter object.
 */
package com.zenvalor.live.net.data;

public class MoveInChannelParams {
    private String channelId;
    private String topicId;

    public MoveInChannelParams(String channelId, String topicId) {
        this.channelId = channelId;
        this.topicId = topicId;
    }
}
