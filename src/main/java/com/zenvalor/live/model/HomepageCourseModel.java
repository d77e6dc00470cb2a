/*
 * Holds one course of a home page region as mostly read-only values: ids and type, titles and
 * pictures, tag names, price strings and three counts. Only region and seperateIndex have setters,
 * so those two are the only fields the app can change after the object is built.
 */
package com.zenvalor.live.model;

/**
 * One course of a home page region (ReginModel, NetNewHomepageInitClickJump.dataList). region and
 * seperateIndex are filled in by the app when the regions are built.
 */
public class HomepageCourseModel {
    private String businessId;
    private String businessName;
    private String businessType;
    private String flag;
    private String url;
    private String indexLogo;
    private String logo;
    private String remark;
    private String liveName;
    private String liveTagName;
    private String courseTagName;
    private String channelId;
    /**
     * money and discount stay strings exactly as sent with no default, so they are null when
     * absent, while the int counts below fall back to 0.
     */
    private String money;
    private String discount;
    private String style;
    /**
     * Stays null until setRegion is called, so reading it before the regions are built gives null.
     */
    private String region;
    /**
     * Stays 0 until setSeperateIndex is called, so an unset course cannot be told apart from one
     * set to index 0.
     */
    private int seperateIndex;
    private int learningNum;
    private int planCount;
    private int topicNum;

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getFlag() {
        return flag;
    }

    public String getUrl() {
        return url;
    }

    public String getIndexLogo() {
        return indexLogo;
    }

    public String getLogo() {
        return logo;
    }

    public String getRemark() {
        return remark;
    }

    public String getLiveName() {
        return liveName;
    }

    public String getLiveTagName() {
        return liveTagName;
    }

    public String getCourseTagName() {
        return courseTagName;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getMoney() {
        return money;
    }

    public String getDiscount() {
        return discount;
    }

    public String getStyle() {
        return style;
    }

    public String getRegion() {
        return region;
    }

    /**
     * Overwrites without any check; a second call replaces the earlier region.
     */
    public void setRegion(String region) {
        this.region = region;
    }

    public int getSeperateIndex() {
        return seperateIndex;
    }

    public void setSeperateIndex(int seperateIndex) {
        this.seperateIndex = seperateIndex;
    }

    public int getLearningNum() {
        return learningNum;
    }

    public int getPlanCount() {
        return planCount;
    }

    public int getTopicNum() {
        return topicNum;
    }
}
