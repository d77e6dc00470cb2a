/*
 * Pairs a channel id with a topic id, both set by the constructor.
 */
package com.zenvalor.live.net.params;

public class MoveInChannelParams {
    private String channelId;
    private String topicId;

    public MoveInChannelParams(String channelId, String topicId) {
        this.channelId = channelId;
        this.topicId = topicId;
    }
}
