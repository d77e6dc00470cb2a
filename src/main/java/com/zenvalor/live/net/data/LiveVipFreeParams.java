/*
 * Bundles a live ID, a charge configuration ID, a coupon ID and a coupon type into one parameter
 * object, with each constructor argument stored unchanged.
 */
package com.zenvalor.live.net.data;

public class LiveVipFreeParams {
    private String liveId;
    private String chargeConfigId;
    private String couponId;
    private String couponType;

    public LiveVipFreeParams(String liveId, String chargeConfigId, String couponId, String couponType) {
        this.liveId = liveId;
        this.chargeConfigId = chargeConfigId;
        this.couponId = couponId;
        this.couponType = couponType;
    }
}
