/*
 * Mutable holder of three strings (a speak id, a topic id and a QLTOKEN value), each with a plain
 * getter and setter. All start as null and none is checked.
 */
package com.zenvalor.live.activity.studio.bean;

public class RecallMessageBean {
    private String speakId;
    private String topicId;
    private String QLTOKEN;

    public String getQLTOKEN() {
        return QLTOKEN;
    }

    public void setQLTOKEN(String QLTOKEN) {
        this.QLTOKEN = QLTOKEN;
    }

    public String getSpeakId() {
        return speakId;
    }

    public void setSpeakId(String speakId) {
        this.speakId = speakId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
