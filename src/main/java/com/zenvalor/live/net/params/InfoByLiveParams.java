/*
 * Carries a live id and an optional lshareKey.
 */
package com.zenvalor.live.net.params;

public class InfoByLiveParams {
    private String liveId;
    private String lshareKey;

    public InfoByLiveParams(String liveId, String lshareKey) {
        this.liveId = liveId;
        this.lshareKey = lshareKey;
    }

    /**
     * The live-only form leaves lshareKey null.
     */
    public InfoByLiveParams(String liveId) {
        this.liveId = liveId;
    }
}
