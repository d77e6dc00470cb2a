/*
 * Gathers the fields of an order request: byUserId, source, topic, total fee, type, charge
 * configuration, live ID, share key and group. It also holds optional sourceKey, payType, ch and
 * coupon values. Of its two constructors, only the longer one sets every field.
 */
package com.zenvalor.live.net.data;

public class UnifiedOrderParams {

    private String byUserId;
    /**
     * Starts as "android", and only the longer constructor overwrites it, even when the argument
     * is null.
     */
    private String source = "android";
    private String topicId;
    private int totalFee;
    private String type;
    private String chargeConfigId;
    private String liveId;
    private String shareKey;
    private String groupId;
    private String sourceKey;
    private String payType;
    private String ch;
    private String couponId;
    private String couponType;

    /**
     * Leaves sourceKey, payType, ch, couponId and couponType null and keeps the default source.
     */
    public UnifiedOrderParams(String byUserId, String topicId, int totalFee, String type, String chargeConfigId, String liveId, String shareKey, String groupId) {
        this.byUserId = byUserId;
        this.topicId = topicId;
        this.totalFee = totalFee;
        this.type = type;
        this.chargeConfigId = chargeConfigId;
        this.liveId = liveId;
        this.shareKey = shareKey;
        this.groupId = groupId;
    }

    /**
     * Sets all fourteen fields, replacing the default source with the argument given.
     */
    public UnifiedOrderParams(String byUserId, String source, String topicId, int totalFee, String type, String chargeConfigId, String liveId, String shareKey, String groupId, String sourceKey, String payType, String ch, String couponId, String couponType) {
        this.byUserId = byUserId;
        this.source = source;
        this.topicId = topicId;
        this.totalFee = totalFee;
        this.type = type;
        this.chargeConfigId = chargeConfigId;
        this.liveId = liveId;
        this.shareKey = shareKey;
        this.groupId = groupId;
        this.sourceKey = sourceKey;
        this.payType = payType;
        this.ch = ch;
        this.couponId = couponId;
        this.couponType = couponType;
    }
}
