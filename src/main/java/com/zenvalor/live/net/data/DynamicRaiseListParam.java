/*
 * Holds a live id and a page built from pageNum and pageSize; setters let both be replaced after
 * construction.
 */
package com.zenvalor.live.net.data;

public class DynamicRaiseListParam {
    private String liveId;//	是	string

    private PageParams page;//	是	页面对象

    public DynamicRaiseListParam(String liveId, int pageNum, int pageSize) {
        this.liveId = liveId;
        this.page = new PageParams(pageNum, pageSize);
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

    /**
     * Stores the given PageParams object itself rather than a copy.
     */
    public void setPage(PageParams page) {
        this.page = page;
    }
}
