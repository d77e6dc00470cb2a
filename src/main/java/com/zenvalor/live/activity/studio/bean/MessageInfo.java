/*
 * Mutable holder that pairs a MessageBean with an integer position and an integer upload type
 * through plain getters and setters; nothing checks or links the three values.
 */
package com.zenvalor.live.activity.studio.bean;

public class MessageInfo {
    private MessageBean messageBean;
    private int position;
    private int uploadType;

    public MessageBean getMessageBean() {
        return messageBean;
    }

    public void setMessageBean(MessageBean messageBean) {
        this.messageBean = messageBean;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }
}
