/*
 * Carries a channel id plus an lshareKey and a shareKey.
 */
package com.zenvalor.live.net.params;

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
     * The channel-only form leaves both share keys null.
     */
    public InfoByChannelParams(String channelId) {
        this.channelId = channelId;
    }
}
