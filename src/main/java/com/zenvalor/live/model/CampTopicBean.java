/*
 * Holds one topic's id, title, style, start time, browse count and homework counts; every field is
 * read-only here and the class is Serializable.
 */
package com.zenvalor.live.model;

import java.io.Serializable;

public class CampTopicBean implements Serializable {

    private String id;
    private String topic;
    /**
     * startTime is a String here, unlike the long startTime in CampBean, so any parsing is left to
     * callers.
     */
    private String startTime;
    private int browseNum;

    private int homeworkFinishPersonCount;
    private int homeworkFinishCount;
    private int homeworkTotalCount;

    private String style;

    public String getStyle() {
        return style;
    }

    public int getHomeworkFinishPersonCount() {
        return homeworkFinishPersonCount;
    }

    public String getId() {
        return id;
    }

    public String getTopic() {
        return topic;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getBrowseNum() {
        return browseNum;
    }

    public int getHomeworkTotalCount() {
        return homeworkTotalCount;
    }

    public int getHomeworkFinishCount() {
        return homeworkFinishCount;
    }
}
