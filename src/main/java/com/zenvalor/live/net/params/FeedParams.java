/*
 * Holds a before/after direction, a page, a time value and a live id, all set once by the
 * constructor with no accessors.
 */
package com.zenvalor.live.net.params;

public class FeedParams {
    private String beforeOrAfter;
    private PageParams page;
    private String time;
    private String liveId;

    public FeedParams(String beforeOrAfter, PageParams page, String time, String liveId) {
        this.beforeOrAfter = beforeOrAfter;
        this.page = page;
        this.time = time;
        this.liveId = liveId;
    }
}
