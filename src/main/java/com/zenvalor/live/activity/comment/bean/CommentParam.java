/*
 * Plain holder of nine String values, each set and read through a matching accessor with no checks
 * or conversion, so whatever string a caller stores, including null, is exactly what the getter
 * hands back.
 */
package com.zenvalor.live.activity.comment.bean;

public class CommentParam {
    private String QLTOKEN;
    private String content;
    /**
     * A flag held as a String rather than a boolean, so any text is accepted and passed through as
     * is.
     */
    private String isQuestion;
    private String topicId;
    private String type;
    private String uniqueId;
    private String liveId;
    /**
     * Held as text like every other field here; nothing in this class parses or validates it, so
     * the caller decides its format.
     */
    private String currentTime;
    private String commentId;
    public String getQLTOKEN() {
        return QLTOKEN;
    }
    public void setQLTOKEN(String QLTOKEN) {
        this.QLTOKEN = QLTOKEN;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getIsQuestion() {
        return isQuestion;
    }
    public void setIsQuestion(String isQuestion) {
        this.isQuestion = isQuestion;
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
    public String getLiveId() {
        return liveId;
    }
    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }
    public String getCurrentTime() {
        return currentTime;
    }
    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }
    public String getCommentId() {
        return commentId;
    }
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
}
