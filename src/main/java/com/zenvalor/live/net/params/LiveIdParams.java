/*
 * Wraps a single live id, set once by the constructor.
 */
package com.zenvalor.live.net.params;

public class LiveIdParams {
    private String liveId;

    public LiveIdParams(String liveId) {
        this.liveId = liveId;
    }
}
