/*
 * Carries a page built from page number and size, a before/after direction string and a time held
 * as a long, all set by the constructor.
 */
package com.zenvalor.live.net.params;

public class MyParticipationParams {
    private PageParams page;
    private String beforeOrAfter;
    private long time;

    public MyParticipationParams(int pageNum, int pageSize, String beforeOrAfter, long time) {
        this.page = new PageParams(pageNum, pageSize);
        this.beforeOrAfter = beforeOrAfter;
        this.time = time;
    }
}
