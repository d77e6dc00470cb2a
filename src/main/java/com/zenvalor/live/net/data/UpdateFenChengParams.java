/*
 * Holds a businessOpProfit value and an isEnable flag for a live ID, all kept as strings exactly
 * as passed.
 */
package com.zenvalor.live.net.data;

public class UpdateFenChengParams {
    private String businessOpProfit;
    private String isEnable;
    private String liveId;

    public UpdateFenChengParams(String businessOpProfit, String isEnable, String liveId) {
        this.businessOpProfit = businessOpProfit;
        this.isEnable = isEnable;
        this.liveId = liveId;
    }
}
