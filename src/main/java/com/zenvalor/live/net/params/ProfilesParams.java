package com.zenvalor.live.net.params;

/**
 * One introduction item (image with text) of a channel, in ChannelAbstractParams.
 */
public class ProfilesParams {
    private String id;
    private String msg;
    private String url;
    private int sortNum;

    public ProfilesParams() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }
}
