/*
 * Request payload for placing an order: buyer, topic or live target, an integer totalFee, type,
 * charge config, share and group keys, and optional payment and coupon details. Three constructors
 * fill growing subsets of the fields. Whatever a constructor does not set stays null, or 0 for
 * totalFee, except source.
 */
package com.zenvalor.live.net.params;

public class UnifiedOrderParams {
    private String byUserId;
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
    private String source = "android";
    private String channelId;

    /**
     * Sets only the core order fields; source keeps its default "android" and the payment, coupon
     * and channelId fields stay null.
     */
    public UnifiedOrderParams(String byUserId, String topicId, int totalFee, String type,
                              String chargeConfigId, String liveId, String shareKey, String groupId) {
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
     * Overwrites the "android" default with the given source, so passing null leaves source null;
     * channelId stays unset.
     */
    public UnifiedOrderParams(String byUserId, String source, String topicId, int totalFee, String type,
                              String chargeConfigId, String liveId, String shareKey, String groupId,
                              String sourceKey, String payType, String ch, String couponId, String couponType) {
        this.byUserId = byUserId;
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
        this.source = source;
    }

    /**
     * Same as the constructor above but with channelId added as the first argument, which shifts
     * every other argument by one place; since all but totalFee are strings, a misplaced call
     * still compiles.
     */
    public UnifiedOrderParams(String channelId, String byUserId, String source, String topicId, int totalFee, String type,
                              String chargeConfigId, String liveId, String shareKey, String groupId,
                              String sourceKey, String payType, String ch, String couponId, String couponType) {
        this.byUserId = byUserId;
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
        this.source = source;
        this.channelId = channelId;
    }
}
