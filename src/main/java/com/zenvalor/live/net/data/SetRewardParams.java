/*
 * Holds a live ID, reward introduction text, a reward picture and a list of reward price strings.
 * The list is stored by reference, so later changes to it by the caller show through.
 */
package com.zenvalor.live.net.data;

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
