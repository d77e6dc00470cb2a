/*
 * Holds one course row: the business it points to (businessId, businessName, businessType), a
 * separate type, the live room name, topic count, url, logo, money, discount and learner count.
 * Every received field is read-only. seperateIndex is the only field with a setter, so
 * list-building code can store an index in it without touching the received data.
 */
package com.zenvalor.live.model.homepage;

/**
 * One course of a home category page (NewHomeItemBrifModel.dataList). seperateIndex is set by the
 * app when the list is built.
 */
public class HomePageItemModel {
    private String businessId;
    private String businessName;
    private String businessType;
    private String type;
    private String liveName;
    private String topicNum;
    private String url;
    private String logo;
    /**
     * money and discount are strings and must be parsed before any price arithmetic; learningNum
     * alone is an int.
     */
    private String money;
    private String discount;
    private int learningNum;
    /**
     * Stays 0 until setSeperateIndex is called.
     */
    private int seperateIndex;

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getType() {
        return type;
    }

    public String getLiveName() {
        return liveName;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public String getUrl() {
        return url;
    }

    public String getLogo() {
        return logo;
    }

    public String getMoney() {
        return money;
    }

    public String getDiscount() {
        return discount;
    }

    public int getLearningNum() {
        return learningNum;
    }

    public int getSeperateIndex() {
        return seperateIndex;
    }

    public void setSeperateIndex(int seperateIndex) {
        this.seperateIndex = seperateIndex;
    }
}
