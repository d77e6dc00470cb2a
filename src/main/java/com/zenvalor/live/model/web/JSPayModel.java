/*
 * Holds the fields of a payment request that the field notes tie to either a course (type topic)
 * or a VIP purchase (type vip). It uses plain getters and setters and keeps no rule between the
 * fields, so nothing here checks that the fields needed for a given type are filled. A field the
 * caller leaves unset stays null, or 0 for the int.
 */
package com.zenvalor.live.model.web;

public class JSPayModel {
    private String type;   //课程传topic   Vip传vip
    private String liveId;
    private String topicId;
    private String chargeConfigId;
    private String byUserId;  //Vip充值
    /**
     * A primitive int, so it is 0 rather than null when not given; the unit of the amount is not
     * defined in this class.
     */
    private int totalFee; //Vip充值
    private String shareKey;
    private String groupId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getByUserId() {
        return byUserId;
    }

    public void setByUserId(String byUserId) {
        this.byUserId = byUserId;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getChargeConfigId() {
        return chargeConfigId;
    }

    public void setChargeConfigId(String chargeConfigId) {
        this.chargeConfigId = chargeConfigId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getShareKey() {
        return shareKey;
    }

    public void setShareKey(String shareKey) {
        this.shareKey = shareKey;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
