package com.zenvalor.live.net.params;

/**
 * v2/channel/getProfiles: the introduction of a channel of the given type.
 */
public class ChannelIntroParams {
    private String channelId;
    private String type;

    public ChannelIntroParams(String channelId, String type) {
        this.channelId = channelId;
        this.type = type;
    }
}
