/*
 * Holds the query for a page of comments on a feed item; type is the only final field, but with no
 * setters every field is fixed once built.
 */
package com.zenvalor.live.net.params;

public class FeedCommentParams {
    private String beforeOrAfter;
    private PageParams page;
    private String time;
    private String businessId;
    private final String type;

    public FeedCommentParams(String beforeOrAfter, PageParams page, String time, String businessId, String type) {
        this.beforeOrAfter = beforeOrAfter;
        this.page = page;
        this.time = time;
        this.businessId = businessId;
        this.type = type;
    }
}
