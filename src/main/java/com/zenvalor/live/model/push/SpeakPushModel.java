/*
 * Holds one speak pushed to a topic's room as Serializable, read-only data. Alongside the speak
 * itself it carries the speaker's name and head image, and for a reply the commented content and
 * its author, plus the question and reward fields. All fields are strings, including second and
 * rewardMoney, so callers must parse any number themselves.
 */
package com.zenvalor.live.model.push;

import java.io.Serializable;

/**
 * A speak (or a reply to a comment) that the chat socket pushes to a topic's room.
 */
public class SpeakPushModel implements Serializable {

    private String id;
    private String type;
    private String content;
    private String createTime;
    private String createBy;
    private String creatorRole;
    private String second;
    private String speakCreateByName;
    private String speakCreateByHeadImgUrl;
    private String createByHeadImgUrl;
    /**
     * commentContent and commentCreateByName describe the comment being answered. They have no
     * setter and stay null unless filled.
     */
    private String commentContent;
    private String commentCreateByName;
    private String isReplyQuestion;
    private String isQuestion;
    private String rewardMoney;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreatorRole() {
        return creatorRole;
    }

    public String getSecond() {
        return second;
    }

    public String getSpeakCreateByName() {
        return speakCreateByName;
    }

    public String getSpeakCreateByHeadImgUrl() {
        return speakCreateByHeadImgUrl;
    }

    public String getCreateByHeadImgUrl() {
        return createByHeadImgUrl;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentCreateByName() {
        return commentCreateByName;
    }

    public String getIsReplyQuestion() {
        return isReplyQuestion;
    }

    public String getIsQuestion() {
        return isQuestion;
    }

    public String getRewardMoney() {
        return rewardMoney;
    }
}
