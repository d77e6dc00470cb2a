/*
 * Holds the query for a page of parent comments on a business item: paging, the business id, a
 * time anchor, a type and a before-or-after direction. The constructor builds a fresh PageParams
 * from pageIndex and pageSize, and setPage can later replace it with another instance.
 */
package com.zenvalor.live.net.params;

/**
 * 父评论列表
 *
 */

public class DiscussParams {
    private PageParams page;
    private String businessId;
    private String time;
    private String type;
    private String beforeOrAfter;


    /**
     * The argument order is pageIndex, pageSize, businessId, time, type, beforeOrAfter; four of
     * these are strings, so swapping any of them compiles without error.
     */
    public DiscussParams(int pageIndex, int pageSize, String businessId, String time, String type, String beforeOrAfter) {
        this.page = new PageParams(pageIndex, pageSize);
        this.businessId = businessId;
        this.time = time;
        this.type = type;
        this.beforeOrAfter = beforeOrAfter;
    }


    public PageParams getPage() {
        return page;
    }

    public void setPage(PageParams page) {
        this.page = page;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBeforeOrAfter() {
        return beforeOrAfter;
    }

    public void setBeforeOrAfter(String beforeOrAfter) {
        this.beforeOrAfter = beforeOrAfter;
    }
}
