package com.zenvalor.live.model;

import java.io.Serializable;

/**
 * One part of a topic introduction (TopicModel.profiles): a text or an image. status and sortNum
 * are set when the introduction is edited.
 */
public class LiveAbstractInfo implements Serializable {
    private String type;
    private String url;
    private String msg;
    private String status;
    private int sortNum;

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }
}
