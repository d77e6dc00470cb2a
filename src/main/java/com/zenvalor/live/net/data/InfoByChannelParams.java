/*
 * Holds a channel id with an optional lshareKey and shareKey, all set through the constructors.
 */
package com.zenvalor.live.net.data;

public class InfoByChannelParams {

    private String channelId;

    private String lshareKey;

    private String shareKey;

    public InfoByChannelParams(String channelId, String lshareKey, String shareKey) {
        this.channelId = channelId;
        this.lshareKey = lshareKey;
        this.shareKey = shareKey;
    }

    /**
     * Leaves lshareKey and shareKey null when only the channel id is known.
     */
    public InfoByChannelParams(String channelId) {
        this.channelId = channelId;
    }
}
