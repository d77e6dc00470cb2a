/*
 * Carries a live id, a charge config id, a coupon id and a coupon type, all set once by the
 * constructor.
 */
package com.zenvalor.live.net.params;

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
