/*
 * Holds a live id and a list of sort ids; the caller's list is stored as is, not copied.
 */
package com.zenvalor.live.net.data;

import java.util.List;

public class BannerSortParams {

    private String liveId;

    private List<String> sortIdList;

    public BannerSortParams(String liveId, List<String> sortIdList) {
        this.liveId = liveId;
        this.sortIdList = sortIdList;
    }
}
