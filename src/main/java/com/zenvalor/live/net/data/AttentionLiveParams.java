/*
 * Holds a live id and a status string, both set only through the constructor.
 */
package com.zenvalor.live.net.data;

public class AttentionLiveParams {

    private String liveId;

    private String status;

    public AttentionLiveParams(String liveId, String status) {
        this.liveId = liveId;
        this.status = status;
    }
}
