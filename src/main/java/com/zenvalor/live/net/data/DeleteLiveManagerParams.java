/*
 * Pairs an invite id with a live id, both set at construction.
 */
package com.zenvalor.live.net.data;

public class DeleteLiveManagerParams {

    private String inviteId;

    private String liveId;

    public DeleteLiveManagerParams(String inviteId, String liveId) {
        this.inviteId = inviteId;
        this.liveId = liveId;
    }
}
