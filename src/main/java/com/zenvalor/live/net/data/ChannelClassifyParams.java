/*
 * Pairs a String channel id with a numeric tag id held as a long.
 */
package com.zenvalor.live.net.data;

public class ChannelClassifyParams {

    private String channelId;

    private long tagId;

    public ChannelClassifyParams(String channelId, long tagId) {
        this.channelId = channelId;
        this.tagId = tagId;
    }
}
