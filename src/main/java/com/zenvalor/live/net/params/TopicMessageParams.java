/*
 * Request payload for fetching a topic's messages: topic and live ids, a beforeOrAfter direction,
 * a time, an onlyTeacher flag and a PageParams page, all set by the constructor. Every field
 * except onlyTeacher also has a getter and a setter.
 */
package com.zenvalor.live.net.params;

public class TopicMessageParams {
    private String liveId;
    private String topicId;
    private String beforeOrAfter;
    private String time;
    private String onlyTeacher;
    private PageParams page;


    /**
     * Takes topicId before liveId, the reverse of the field order; both are strings, so swapped
     * arguments compile silently.
     */
    public TopicMessageParams(String topicId, String liveId, String beforeOrAfter, String time, String onlyTeacher, PageParams page) {
        this.topicId = topicId;
        this.liveId = liveId;
        this.beforeOrAfter = beforeOrAfter;
        this.time = time;
        this.onlyTeacher = onlyTeacher;
        this.page = page;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getBeforeOrAfter() {
        return beforeOrAfter;
    }

    public void setBeforeOrAfter(String beforeOrAfter) {
        this.beforeOrAfter = beforeOrAfter;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public PageParams getPage() {
        return page;
    }

    public void setPage(PageParams page) {
        this.page = page;
    }
}
