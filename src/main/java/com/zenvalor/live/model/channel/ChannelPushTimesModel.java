/*
 * Pairs a content string with an int pushTime, which stays 0 until set; both are stored and
 * returned unchanged.
 */
package com.zenvalor.live.model.channel;

public class ChannelPushTimesModel {

    private String content;
    private int pushTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPushTime() {
        return pushTime;
    }

    public void setPushTime(int pushTime) {
        this.pushTime = pushTime;
    }
}
