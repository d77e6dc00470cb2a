/*
 * Pairs a live id with a funcMenuShow string, both set by the constructor.
 */
package com.zenvalor.live.net.params;

public class LiveMenuShowParam {
    private String liveId;
    private String funcMenuShow;

    public LiveMenuShowParam(String liveId, String funcMenuShow) {

        this.liveId = liveId;
        this.funcMenuShow = funcMenuShow;
    }
}
