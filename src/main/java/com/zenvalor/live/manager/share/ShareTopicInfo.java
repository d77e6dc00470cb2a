/*
 * Plain holder of a topic's share data, filled through setters and read back through getters. No
 * method checks or converts a value, so each field stays null, or 0.0 for the percent, until it is
 * set.
 */
package com.zenvalor.live.manager.share;

/**
 * What ShareTopicHelper needs to share a topic: ids, type ("public", "encrypt", "charge") and
 * status, the auto-share switch ("Y"/"N") with its percent and the price (money), the start time
 * (ms, as text) and the link data.
 */
public class ShareTopicInfo {
    private String topicId;
    private String topicName;
    /**
     * Any string is accepted; nothing here limits it to the three types named above.
     */
    private String topicType;
    private String topicStatus;
    /**
     * Kept as text, so any string is stored; nothing here restricts it to "Y" or "N".
     */
    private String isAutoShareOpen;
    /**
     * Stored exactly as given; this class sets no range on it.
     */
    private double sharePercent;
    /**
     * A price held as text, so it must be parsed before any arithmetic or comparison.
     */
    private String money;
    /**
     * Milliseconds written as text; parse it, for example with Long.parseLong, before comparing it
     * with a clock value.
     */
    private String startTime;
    private String shareUrl;
    private String imageUrl;
    private String title;
    private String description;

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

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public String getTopicStatus() {
        return topicStatus;
    }

    public void setTopicStatus(String topicStatus) {
        this.topicStatus = topicStatus;
    }

    public String getIsAutoShareOpen() {
        return isAutoShareOpen;
    }

    public void setIsAutoShareOpen(String isAutoShareOpen) {
        this.isAutoShareOpen = isAutoShareOpen;
    }

    public double getSharePercent() {
        return sharePercent;
    }

    public void setSharePercent(double sharePercent) {
        this.sharePercent = sharePercent;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
