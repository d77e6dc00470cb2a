/*
 * Holds one like of a feed entry as read-only strings for the liker's name, avatar, related logo
 * and the time of the like.
 */
package com.zenvalor.live.model;

/**
 * One "like" of a feed (DynamicListModel.likelist).
 */
public class DynaimcRaiseModel {
    /**
     * Kept as a string exactly as sent rather than a long, so any formatting is left to whoever
     * reads it.
     */
    private String createTime;
    private String headImgUrl;
    private String relateLogo;
    private String userName;

    public String getCreateTime() {
        return createTime;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getRelateLogo() {
        return relateLogo;
    }

    public String getUserName() {
        return userName;
    }
}
