/*
 * Carries a live ID and its funcMenuShow value together as one request parameter object.
 */
package com.zenvalor.live.net.data;

public class LiveMenuShowParam {
    private String liveId;
    private String funcMenuShow;

    public LiveMenuShowParam(String liveId, String funcMenuShow) {
        this.liveId = liveId;
        this.funcMenuShow = funcMenuShow;
    }

}
