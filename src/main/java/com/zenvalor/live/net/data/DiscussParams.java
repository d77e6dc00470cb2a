/*
 * Describes a paged discussion query by business id and type, anchored at a time and a direction,
 * with setters for every field.
 */
package com.zenvalor.live.net.data;

public class DiscussParams {
    private PageParams page;//	是	Page
    private String businessId;//	是	string
    private String time;//	是	string
    private String type;//	是	string
    private String beforeOrAfter;//	是	string

    /**
     * Builds a fresh PageParams from pageNum and pageSize; the other four arguments are stored
     * unchanged.
     */
    public DiscussParams(int pageNum, int pageSize, String businessId, String time, String type, String beforeOrAfter) {
        this.page = new PageParams(pageNum, pageSize);
        this.businessId = businessId;
        this.time = time;
        this.type = type;
        this.beforeOrAfter = beforeOrAfter;
    }

    public PageParams getPage() {
        return page;
    }

    /**
     * Replaces the page built in the constructor; the new object is stored without copying.
     */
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
