/*
 * Combines a beforeOrAfter string, a PageParams object and a time string, all stored as given.
 * Here time is kept as a String, unlike the long in MyParticipationParams.
 */
package com.zenvalor.live.net.data;

/**
 * 时间轴分页参数
 *
 */

public class PageTimeBeforeOrAfterParams {

    private String   beforeOrAfter;
    private PageParams page;
    private String   time;

    public PageTimeBeforeOrAfterParams(String beforeOrAfter, PageParams page, String time) {
        this.beforeOrAfter = beforeOrAfter;
        this.page = page;
        this.time = time;
    }

}
