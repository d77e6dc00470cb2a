/*
 * Carries a before/after direction, a page, a time string, a live id and a type, all set by the
 * constructor.
 */
package com.zenvalor.live.net.params;

public class SelfCommentParams {
    private String beforeOrAfter;
    private PageParams page;
    private String time;
    private String liveId;
    /**
     * Final, so every instance must be given a type at construction.
     */
    private final String type;

    public SelfCommentParams(String beforeOrAfter, PageParams page, String time, String liveId, String type) {
        this.beforeOrAfter = beforeOrAfter;
        this.page = page;
        this.time = time;
        this.liveId = liveId;
        this.type = type;
    }
}
