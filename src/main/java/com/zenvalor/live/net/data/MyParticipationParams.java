/*
 * Combines paging, nested in a PageParams built from the number and size, with a beforeOrAfter
 * string and a long time value, all fixed at construction.
 */
package com.zenvalor.live.net.data;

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
