/*
 * Wraps one live id, assigned once by the constructor.
 */
package com.zenvalor.live.net.data;

public class LiveIdParams {

    private String liveId;

    public LiveIdParams(String liveId) {
        this.liveId = liveId;
    }
}
