/*
 * Wraps a live id, assigned once by the constructor.
 */
package com.zenvalor.live.net.data;

public class ChannelTagsParams {

    private String liveId;

    public ChannelTagsParams(String liveId) {
        this.liveId = liveId;
    }

}
