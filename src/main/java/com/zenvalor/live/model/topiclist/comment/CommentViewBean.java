/*
 * Holds one topic comment as received: its author, time, text, like count, owning live and topic,
 * and the question and replied flags. isReplay is the only field with a setter, so it is the one
 * value that can change after the object is built.
 */
package com.zenvalor.live.model.topiclist.comment;

/**
 * One comment of a topic (CommentBean.liveCommentViews). isQuestion and isReplay are "Y"/"N".
 */
public class CommentViewBean {
    private String id;
    private String createTime;
    private String createBy;
    private String createByName;
    private String createByHeadImgUrl;
    private String content;
    private String isQuestion;
    private String isReplay;

    public String getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateByName() {
        return createByName;
    }

    public String getCreateByHeadImgUrl() {
        return createByHeadImgUrl;
    }

    public String getContent() {
        return content;
    }

    public String getIsQuestion() {
        return isQuestion;
    }

    public String getIsReplay() {
        return isReplay;
    }

    /**
     * Stores any string as given. Nothing checks that the value is "Y" or "N".
     */
    public void setIsReplay(String isReplay) {
        this.isReplay = isReplay;
    }

    /**
     * These four fields are declared after the first getters and, like them, have getters only.
     */
    private String createTimeView;
    /**
     * likesNum is a String here, unlike the int likesNum of NewTopicMessageModel, so it must be
     * parsed before counting.
     */
    private String likesNum;
    private String liveId;
    private String topicId;

    public String getCreateTimeView() {
        return createTimeView;
    }

    public String getLikesNum() {
        return likesNum;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getTopicId() {
        return topicId;
    }
}
