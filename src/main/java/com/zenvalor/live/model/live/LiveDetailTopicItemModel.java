/*
 * Keeps the text values of one topic row, all set one at a time through setters that do no
 * checking. The three status constants are plain strings that nothing here compares with status,
 * so callers must compare them with equals. Comparing a parsed string with == would fail even when
 * the text matches.
 */
package com.zenvalor.live.model.live;

/**
 * One topic row of the live room detail list (LiveDetailActivity), built from a TopicModel; also
 * holds the topic status values shared by the live room and channel pages.
 */
public class LiveDetailTopicItemModel {

    /**
     * Compare as STATUS_PLAN.equals(item.getStatus()). Written this way, a null status gives false
     * instead of throwing.
     */
    public static final String STATUS_BEGINNING = "beginning";
    public static final String STATUS_PLAN = "plan";
    public static final String STATUS_ENDED = "ended";

    /**
     * Every value, counts and times included, is a String, so browseNum or startTime must be
     * parsed by the caller before any arithmetic.
     */
    private String topicId, topicName, liveId, liveName, liveLogo, status, type, backgroundUrl, startTime, browseNum, isNeedAuth, userAuth;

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

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getLiveLogo() {
        return liveLogo;
    }

    public void setLiveLogo(String liveLogo) {
        this.liveLogo = liveLogo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(String browseNum) {
        this.browseNum = browseNum;
    }

    public String getIsNeedAuth() {
        return isNeedAuth;
    }

    /** "Y" when the viewer may enter the topic without its intro page. */
    public String isUserAuth() {
        // Returns the raw string rather than a boolean despite the is prefix, so null means no
        // value was ever set.
        return userAuth;
    }

    public void setUserAuth(String userAuth) {
        this.userAuth = userAuth;
    }
}
