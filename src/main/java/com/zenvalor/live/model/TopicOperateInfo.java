package com.zenvalor.live.model;

/**
 * One entry of a topic settings menu: an operation id, its title and icon.
 */
public class TopicOperateInfo {
    private int operateId;
    private String title;
    private int imageRes;

    public int getOperateId() {
        return operateId;
    }

    public void setOperateId(int operateId) {
        this.operateId = operateId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }
}
