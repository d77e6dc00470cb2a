/*
 * Holds the live id that a banner list request is scoped to.
 */
package com.zenvalor.live.net.params;

public class BannerListParams {

    private String liveId;

    public BannerListParams(String liveId) {
        this.liveId = liveId;
    }

}
