/*
 * Holds the query for a page of discussion comments in a topic: a direction flag, a live id, a
 * millisecond time anchor, the topic id, a page and a filter type. The five-argument constructor
 * delegates to the six-argument one with FILTER_ALL, so callers that leave out the filter get
 * every kind of comment. The getters and setters let a caller change one field, such as moving the
 * time anchor, and send the same object again.
 */
package com.zenvalor.live.net.params;

/**
 * 获取微直聊讨论列表参数类
 *
 */
public class CommentListParams {

    /**
     * 筛选微信讨论类型
     */
    public static final String FILTER_ALL = "all";//所有
    public static final String FILTER_QUESTION = "question";//只看提问

    /**
     * LEVEL 	是        string     当前评论的级别(负数是before 正数是after)
     */
    private String beforeOrAfter;
    /**
     * liveId   否        string     current
     */
    private String liveId;
    /**
     * TIME 	是        string     时间(毫秒）
     */
    private String time;
    /**
     * topicId  是        string     topicId
     */
    private String topicId;
    /**
     * list     是        listPageDO 分页对象
     */
    private PageParams page;
    /**
     * filterType String 微信讨论类型筛选
     */
    private String filterType;

    /**
     * filterType is stored as given; nothing limits it to FILTER_ALL or FILTER_QUESTION, and a
     * null passed here stays null.
     */
    public CommentListParams(String beforeOrAfter, String liveId, String time, String topicId, PageParams page, String filterType) {
        this.beforeOrAfter = beforeOrAfter;
        this.liveId = liveId;
        this.time = time;
        this.topicId = topicId;
        // The PageParams is kept by reference, not copied, so the caller and this object share the
        // same instance.
        this.page = page;
        this.filterType = filterType;
    }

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

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }
}
