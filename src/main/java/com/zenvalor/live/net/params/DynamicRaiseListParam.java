/*
 * Holds the live id and the page for a list request; the constructor builds the PageParams from
 * two ints, and setPage replaces it whole.
 */
package com.zenvalor.live.net.params;

public class DynamicRaiseListParam {

    private String liveId;
    private PageParams page;

    public DynamicRaiseListParam(String liveId, int pageIndex, int pageSize) {
        this.liveId = liveId;
        this.page = new PageParams(pageIndex, pageSize);
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public PageParams getPage() {
        return page;
    }

    public void setPage(PageParams page) {
        this.page = page;
    }
}
