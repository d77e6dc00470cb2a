/*
 * Pairs a speak id with its like count; likesNum is a primitive int and reads 0 until it is set.
 */
package com.zenvalor.live.model.topiclist;

public class LikesModel {
    private int likesNum;
    private String speakId;

    public int getLikesNum() {
        return likesNum;
    }

    public void setLikesNum(int likesNum) {
        this.likesNum = likesNum;
    }

    public String getSpeakId() {
        return speakId;
    }

    public void setSpeakId(String speakId) {
        this.speakId = speakId;
    }
}
