/*
 * Collects the fields of one outgoing chat message: content, its type and message type, live room
 * and topic ids, second, question and reply flags, and a uniqueId. It has setters only, so callers
 * fill it in and the whole object is read by whatever turns it into a request.
 */
package com.zenvalor.live.model.chat;

public class SendChatMain {
    private String content;
    /**
     * isQuestion and isReplay are strings, not booleans, so the text the caller sets is kept
     * exactly as given.
     */
    private String isQuestion;
    private String isReplay;
    private String liveId;
    private String messageType;
    private String second;
    private String topicId;
    private String type;
    private String uniqueId;

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsQuestion(String isQuestion) {
        this.isQuestion = isQuestion;
    }

    public void setIsReplay(String isReplay) {
        this.isReplay = isReplay;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
