/*
 * Holds one course of the interest block as read-only values: its id and type, titles, picture,
 * price and counts, with no setter on any field.
 */
package com.zenvalor.live.model;

/**
 * One course of the "interest" block of the home page (NetNewHomepageXingQu.courses).
 */
public class HomepageChangeModel {
    private String businessId;
    private String businessType;
    private String name;
    private String liveName;
    private String headImage;
    /**
     * money and topicCount stay strings with no default, so they are null when absent; learningNum
     * is an int and falls back to 0.
     */
    private String money;
    private String topicCount;
    private int learningNum;

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getName() {
        return name;
    }

    public String getLiveName() {
        return liveName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getMoney() {
        return money;
    }

    public String getTopicCount() {
        return topicCount;
    }

    public int getLearningNum() {
        return learningNum;
    }
}
