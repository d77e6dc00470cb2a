/*
 * Stores the latest learning state for a purchased column as a Realm object, referenced from
 * AlreadyBuyModel.lastLearningInfo: topic name and id, a text time, status, style, duration,
 * learning count and start time, each with plain accessors.
 */
package com.zenvalor.live.model.buy;

import io.realm.RealmObject;

public class LastLearningInfoModel extends RealmObject {

    private String topicName;
    private String topicId;
    /**
     * Text time, kept apart from the numeric startTime; setting one never updates the other.
     */
    private String time;
    private String status;
    private String style;
    private long duration;
    /**
     * Defaults to 0 until set.
     */
    private int learningNum;
    private long startTime;

    /**
     * Realm needs this public no-argument constructor to create instances.
     */
    public LastLearningInfoModel() {
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTime() {
        return time;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getLearningNum() {
        return learningNum;
    }

    public void setLearningNum(int learningNum) {
        this.learningNum = learningNum;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
