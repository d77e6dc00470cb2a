/*
 * Holds the like state of one speak item: an isLikes flag string, a like count and the speak id.
 */
package com.zenvalor.live.model.topiclist;

public class SpeakLikesModel {

    private String isLikes;
    private int likesNum;
    private String speakId;

    /**
     * Returns the raw String, not a boolean; setLikes writes this same field.
     */
    public String isLikes() {
        return isLikes;
    }

    public void setLikes(String likes) {
        isLikes = likes;
    }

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
