/*
 * Holds the single charge config id used when buying a live VIP.
 */
package com.zenvalor.live.net.params;

public class BuyLiveVipParams {
    private String chargeConfigId;

    public BuyLiveVipParams(String chargeConfigId) {
        this.chargeConfigId = chargeConfigId;
    }
}
