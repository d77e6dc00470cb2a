/*
 * Combines a live id with a page built from page number and size.
 */
package com.zenvalor.live.net.params;

public class ListByLiveParams {
    private String liveId;
    private PageParams page;

    public ListByLiveParams(String liveId, int pageNum, int pageSize) {
        this.liveId = liveId;
        this.page = new PageParams(pageNum, pageSize);
    }
}
