package com.zenvalor.live.model.live;

/**
 * The live room's reply of a question-and-answer entry (ASModel.replyInfo); time is in ms.
 */
public class ASReplyModel {
    private String liveName;
    private String liveLogo;
    private String content;
    private long time;

    public String getLiveName() {
        return liveName;
    }

    public String getLiveLogo() {
        return liveLogo;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
