/*
 * Wraps a single live id, set only by the constructor.
 */
package com.zenvalor.live.net.data;

public class BannerListParams {

    private String liveId;  //直播id

    public BannerListParams(String liveId) {
        this.liveId = liveId;
    }
}
