/*
 * Describes one topic of a live room: its ids, name, status, background, view count, start time,
 * type and whether the user is authorised. Status is a string expected to match one of the three
 * constants. userAuth is stored as a boolean but set from the server's "Y" text, so readers get a
 * plain true or false.
 */
package com.zenvalor.live.activity.live.livedetail.model;

public class LiveDetailTopicItemInfo {
    /**
     * Compare status against these with equals, since status is kept as a free string.
     */
    public static final String STATUS_BEGINNING = "beginning";
    public static final String STATUS_PLAN = "plan";
    public static final String STATUS_ENDED = "ended";

    private String liveId;
    private String status;
    private String topicId;
    private String topicName;
    private String backgroundUrl;
    /**
     * Kept as a string, so any arithmetic on it needs parsing first.
     */
    private String browseNum;
    private String startTime;
    private String type;
    /**
     * Defaults to false until setUserAuth is called.
     */
    private boolean userAuth;
    private String liveLogo;
    private String liveName;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(String browseNum) {
        this.browseNum = browseNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isUserAuth() {
        return userAuth;
    }

    /** "Y" when the user has signed up for the topic (TopicModel.isUserAuth). */
    public void setUserAuth(String userAuth) {
        // Only "Y" gives true; null, "N" and "y" all give false.
        this.userAuth = "Y".equals(userAuth);
    }

    public void setLiveLogo(String liveLogo) {
        this.liveLogo = liveLogo;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }
}
