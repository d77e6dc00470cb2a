package com.zenvalor.live.net.params;

/**
 * v1/topic/ppt-list from the courseware screen: one page of the slides of a topic.
 */
public class CourseWareListParams {
    private String topicId;
    private String phaseNum;
    private PageParams page;

    public CourseWareListParams(String topicId, String phaseNum, PageParams page) {
        this.topicId = topicId;
        this.phaseNum = phaseNum;
        this.page = page;
    }
}
