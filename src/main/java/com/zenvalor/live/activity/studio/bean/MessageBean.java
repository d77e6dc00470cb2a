/*
 * Gathers the fields of one chat message for a topic: the live and topic ids, a token, the type,
 * content, an attached file id, a duration in second, the comment being answered and whether it is
 * a reply, and a uniqueId. Every field is a String, yes/no flags and the duration included, and
 * each is null until its setter runs; nothing is checked or converted here.
 */
package com.zenvalor.live.activity.studio.bean;

public class MessageBean {
    private String commentId;
    private String content;
    private String fileId;
    private String isReply;
    private String liveId;
    /**
     * The accessors spell this one as getQLTOKEN and setQLTOKEN.
     */
    private String qLTOKEN;
    /**
     * A duration as text, so callers parse it before doing arithmetic.
     */
    private String second;
    private String topicId;
    private String type;
    /**
     * Stored and returned as given; nothing here makes it unique.
     */
    private String uniqueId;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getIsReply() {
        return isReply;
    }

    public void setIsReply(String isReply) {
        this.isReply = isReply;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getQLTOKEN() {
        return qLTOKEN;
    }

    public void setQLTOKEN(String qLTOKEN) {
        this.qLTOKEN = qLTOKEN;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
