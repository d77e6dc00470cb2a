/*
 * Request payload carrying businessOpProfit and isEnable values for a live id, all as strings set
 * once in the constructor.
 */
package com.zenvalor.live.net.params;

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
