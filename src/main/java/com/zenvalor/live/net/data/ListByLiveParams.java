/*
 * Pairs a live id with a page built from pageNum and pageSize.
 */
package com.zenvalor.live.net.data;

public class ListByLiveParams {

    private String liveId;
    private PageParams page;

    public ListByLiveParams(String liveId, int pageNum, int pageSize) {
        this.liveId = liveId;
        this.page = new PageParams(pageNum, pageSize);
    }
}
