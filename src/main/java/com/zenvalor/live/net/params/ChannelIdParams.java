package com.zenvalor.live.net.params;

/**
 * Requests about one channel, e.g. /v1/indexRegion/authFreeChannel.
 */
public class ChannelIdParams {
    private String channelId;

    public ChannelIdParams(String channelId) {
        this.channelId = channelId;
    }
}
