package com.zenvalor.live.net.params;

/**
 * v1/channel/getShareKey: the share key of a channel.
 */
public class GetShareKeyParams {
    private String channelId;

    public GetShareKeyParams(String channelId) {
        this.channelId = channelId;
    }
}
