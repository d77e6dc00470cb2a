/*
 * Holds a live id and an optional lshareKey, both set through the constructors.
 */
package com.zenvalor.live.net.data;

public class InfoByLiveParams {

    private String liveId;

    private String lshareKey;

    public InfoByLiveParams(String liveId, String lshareKey) {
        this.liveId = liveId;
        this.lshareKey = lshareKey;
    }

    /**
     * Leaves lshareKey null when only the live id is given.
     */
    public InfoByLiveParams(String liveId) {
        this.liveId = liveId;
    }
}
