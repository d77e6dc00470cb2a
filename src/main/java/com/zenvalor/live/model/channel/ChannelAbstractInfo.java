package com.zenvalor.live.model.channel;

/**
 * One part of a channel introduction (ChannelProfileModel.profiles): a text (msg) or an image
 * (url), by type.
 */
public class ChannelAbstractInfo {
    private String id;
    private String msg;
    private String url;
    private String type;

    public String getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
