/*
 * Carries a live id, reward introduction text, a reward picture string and a list of reward price
 * strings, all set by the constructor; the price list reference is kept as given.
 */
package com.zenvalor.live.net.params;

import java.util.List;

public class SetRewardParams {
    private String liveId;
    private String rewardIntroduce;
    private String rewardPic;
    private List<String> rewardPrice;

    public SetRewardParams(String liveId, String rewardIntroduce, String rewardPic, List<String> rewardPrice) {
        this.liveId = liveId;
        this.rewardIntroduce = rewardIntroduce;
        this.rewardPic = rewardPic;
        this.rewardPrice = rewardPrice;
    }

}
