/*
 * Describes one course entry: topic, teacher, channel, play URL, duration and status, all
 * read-only after the object is built. The two @Expose boolean flags, isHead and isChecked, are
 * the only mutable state, set through setHead and setChecked. isPlan derives a boolean from
 * topicStatus.
 */
package com.zenvalor.live.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

/**
 * 描述:  免费公开课model
 */

public class FreePublicModel {

    private String topicId;
    private String topicName;
    private String teacherName;
    private String teacherIntro;
    private String teacherImg;
    private String publishTime;
    private int learningNum;
    private String channelName;
    private String channelUrl;
    private String playUrl;
    /**
     * duration and publishTime stay Strings; no parsing or formatting happens here.
     */
    private String duration;
    private String topicStatus;
    private String topicStyle;

    /**
     * True only when topicStatus is exactly "plan"; null or another case such as "Plan" gives
     * false.
     */
    public boolean isPlan() {
        return TextUtils.equals(topicStatus, "plan");
    }

    public String getTopicStatus() {
        return topicStatus;
    }

    public String getTopicStyle() {
        return topicStyle;
    }

    /**
     * Defaults to false until setHead is called; unlike the data fields it has a setter.
     */
    private
    @Expose
    boolean isHead;

    /**
     * Defaults to false and changes only through setChecked.
     */
    private
    @Expose
    boolean isChecked;

    public boolean isHead() {
        return isHead;
    }

    public void setHead(boolean head) {
        isHead = head;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherIntro() {
        return teacherIntro;
    }

    public String getTeacherImg() {
        return teacherImg;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public int getLearningNum() {
        return learningNum;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getDuration() {
        return duration;
    }
}
