/*
 * Carries a before/after direction, a caller-built page object and a time string, all set by the
 * constructor.
 */
package com.zenvalor.live.net.params;

public class PageTimeBeforeOrAfterParams {
    private String beforeOrAfter;
    private PageParams page;
    private String time;

    public PageTimeBeforeOrAfterParams(String beforeOrAfter, PageParams page, String time) {
        this.beforeOrAfter = beforeOrAfter;
        this.page = page;
        this.time = time;
    }
}
