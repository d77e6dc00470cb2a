/*
 * Groups one LiveModel with three values kept as text (businessOpProfit, rewardEnable and fansNum)
 * on top of BaseModel. Every field is a plain get/set pair with no parsing, so callers convert the
 * strings themselves, and each reads null until set.
 */
package com.zenvalor.live.model.live;

import com.zenvalor.live.model.BaseModel;

/**
 * <p>
 * 我的直播频道model
 */

public class MyLiveModel extends BaseModel {

    private String businessOpProfit;
    private String rewardEnable;
    private LiveModel liveEntityView;
    private String fansNum;

    public String getBusinessOpProfit() {
        return businessOpProfit;
    }

    public void setBusinessOpProfit(String businessOpProfit) {
        this.businessOpProfit = businessOpProfit;
    }

    public String getRewardEnable() {
        return rewardEnable;
    }

    public void setRewardEnable(String rewardEnable) {
        this.rewardEnable = rewardEnable;
    }

    public LiveModel getLiveEntityView() {
        return liveEntityView;
    }

    public void setLiveEntityView(LiveModel liveEntityView) {
        this.liveEntityView = liveEntityView;
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }
}
