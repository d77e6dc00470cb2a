/*
 * Holds the live id whose channel tags are requested.
 */
package com.zenvalor.live.net.params;

public class ChannelTagsParams {
    /**
     * 直播ID
     */
    private String liveId;

    public ChannelTagsParams(String liveId) {
        this.liveId = liveId;
    }
}
