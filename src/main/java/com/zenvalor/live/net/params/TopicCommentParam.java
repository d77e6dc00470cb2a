/*
 * Carries the data of a comment request inside the JSON body of BaseParams. The no-argument
 * constructor leaves every field null. Callers set only the fields their call needs.
 */
package com.zenvalor.live.net.params;

/**
 * v1/comment/add and v1/comment/delete: a comment (or question, isQuestion "Y") on a topic.
 */
public class TopicCommentParam {
    private String topicId;
    private String liveId;
    private String commentId;
    private String content;
    /**
     * This is a flag string, not a boolean, so it is sent as the text the caller gives, such as
     * "Y".
     */
    private String isQuestion;
    /**
     * This is the client-side id of the comment. It stays null unless the caller sets it.
     */
    private String uniqueId;
    private String type;

    public TopicCommentParam() {
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsQuestion(String isQuestion) {
        this.isQuestion = isQuestion;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
