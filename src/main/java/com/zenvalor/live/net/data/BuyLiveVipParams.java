/*
 * Wraps one charge config id, fixed at construction, with no accessor.
 */
package com.zenvalor.live.net.data;

public class BuyLiveVipParams {

    private String chargeConfigId;

    public BuyLiveVipParams(String chargeConfigId) {
        this.chargeConfigId = chargeConfigId;
    }
}
