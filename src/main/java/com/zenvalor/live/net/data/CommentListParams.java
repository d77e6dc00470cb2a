/*
 * Describes a comment list query by live, topic, time and direction, with paging and a filter
 * type; setters let callers change any field after construction.
 */
package com.zenvalor.live.net.data;

public class CommentListParams {

    /**
     * These are the two filterType values the class names; FILTER_ALL is the default the
     * five-argument constructor applies.
     */
    public static final String FILTER_QUESTION = "question";
    public static final String FILTER_ALL = "all";
    private String beforeOrAfter;
    private String liveId;
    private String time;
    private String topicId;
    private PageParams page;
    private String filterType;

    /**
     * Stores page as the same object passed in, so a later change to that PageParams shows up here
     * too.
     */
    public CommentListParams(String beforeOrAfter, String liveId, String time, String topicId, PageParams page, String filterType) {
        this.beforeOrAfter = beforeOrAfter;
        this.liveId = liveId;
        this.time = time;
        this.topicId = topicId;
        this.page = page;
        this.filterType = filterType;
    }

    /**
     * Delegates to the full constructor with FILTER_ALL, so this path never leaves the filter
     * null.
     */
    public CommentListParams(String beforeOrAfter, String liveId, String time, String topicId, PageParams page) {
        this(beforeOrAfter, liveId, time, topicId, page, FILTER_ALL);
    }

    public String getBeforeOrAfter() {
        return beforeOrAfter;
    }

    public void setBeforeOrAfter(String beforeOrAfter) {
        this.beforeOrAfter = beforeOrAfter;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public PageParams getPage() {
        return page;
    }

    public void setPage(PageParams page) {
        this.page = page;
    }

    public String getFilterType() {
        return filterType;
    }

    /**
     * No check is made, so any string, including null, can replace the filter.
     */
    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }
}
