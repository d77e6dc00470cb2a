/*
 * Holds one live room's id, name, logo, follower count and follow state (isFocus). Only isFocus
 * and fansNum have setters, so the follow state and count can change after loading while the other
 * fields stay as received.
 */
package com.zenvalor.live.model.find;

/**
 * One live room of a find-page category.
 */
public class FindTopicModel {
    private String logo;
    private String id;
    private String name;
    private String isFocus;
    private int fansNum;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(String isFocus) {
        this.isFocus = isFocus;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public String getLogo() {
        return logo;
    }
}
