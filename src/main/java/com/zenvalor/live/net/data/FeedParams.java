/*
 * Describes a paged feed query for a live id, anchored at a time and a before-or-after direction;
 * the page is stored as passed.
 */
package com.zenvalor.live.net.data;

public class FeedParams {
    private String beforeOrAfter;//	是	string
    private PageParams page;//	是	页面对象
    private String time;//	是	string
    private String liveId;//	是	string

    public FeedParams(String beforeOrAfter, PageParams page, String time, String liveId) {
        this.beforeOrAfter = beforeOrAfter;
        this.page = page;
        this.time = time;
        this.liveId = liveId;
    }
}
