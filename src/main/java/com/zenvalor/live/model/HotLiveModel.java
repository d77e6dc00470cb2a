/*
 * Holds one hot live room as read-only strings: its id, name, icon and fan count.
 */
package com.zenvalor.live.model;

/**
 * One hot live room (HotLiveListModel.list).
 */
public class HotLiveModel {
    private String liveId;
    private String liveName;
    private String liveIconUrl;
    /**
     * Stays a string with no default, so it is null when missing, unlike the "0" fallback in
     * HotCourseModel.
     */
    private String fansNum;

    public String getLiveId() {
        return liveId;
    }

    public String getLiveName() {
        return liveName;
    }

    public String getLiveIconUrl() {
        return liveIconUrl;
    }

    public String getFansNum() {
        return fansNum;
    }
}
