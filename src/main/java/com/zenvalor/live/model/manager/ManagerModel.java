/*
 * Bundles one LiveModel, a list of ManagerPersonInfo entries and two text values, businessOpProfit
 * and rewardEnable, on top of BaseModel. Every member is a plain getter or setter with no
 * conversion or checks, and every field reads null until it is set.
 */
package com.zenvalor.live.model.manager;

import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.model.live.LiveModel;
import com.zenvalor.live.model.live.ManagerPersonInfo;

import java.util.List;

/**
 * Description : 管理员列表
 */
public class ManagerModel extends BaseModel {
    private String businessOpProfit;
    private String rewardEnable;
    /**
     * Stored and returned by reference, so changes made through the list returned by the getter
     * show up in this model.
     */
    private List<ManagerPersonInfo> liveUserRefViews;
    private LiveModel liveEntityView;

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

    public List<ManagerPersonInfo> getLiveUserRefViews() {
        return liveUserRefViews;
    }

    public void setLiveUserRefViews(List<ManagerPersonInfo> liveUserRefViews) {
        this.liveUserRefViews = liveUserRefViews;
    }

    public LiveModel getLiveEntityView() {
        return liveEntityView;
    }

    public void setLiveEntityView(LiveModel liveEntityView) {
        this.liveEntityView = liveEntityView;
    }
}
