package com.zenvalor.live.model.channel;

/**
 * One item of a channel description part: a text, an image or a video (its content).
 */
public class ChannelProfilyModel {
    private String type;
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }
}
