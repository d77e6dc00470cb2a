/*
 * Write-only: it has setters and no getters, so it is filled field by field, and its private
 * fields are read only by whatever turns it into the sent message.
 */
package com.zenvalor.live.model.socket;

/**
 * The message that joins a topic on the live-room socket.
 */
public class TopicInitSendModel {
    private String id;
    private String category;
    private String msgType;
    private String sendTime;
    private TopicSocketInitModel data;

    public void setId(String id) {
        this.id = id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setData(TopicSocketInitModel data) {
        this.data = data;
    }
}
