/*
 * Groups three separately typed results (live charge data, the VIP user's info and a VIP user
 * list) in one holder so they can be passed around together. The fields are independent of each
 * other, and each stays null until its own setter is called.
 */
package com.zenvalor.live.model.vip;

import com.zenvalor.live.model.VipUserListModel;
import com.zenvalor.live.model.live.LiveChargeModel;
import com.zenvalor.live.model.live.VipUserInfoModel;

public class VipDetailModel {
    private LiveChargeModel mLiveChargeModel;
    private VipUserInfoModel mVipUserInfoModel;
    private VipUserListModel mVipUserListModel;

    /**
     * The accessors drop the m prefix of the fields they read and write.
     */
    public LiveChargeModel getLiveChargeModel() {
        return mLiveChargeModel;
    }

    public void setLiveChargeModel(LiveChargeModel mLiveChargeModel) {
        this.mLiveChargeModel = mLiveChargeModel;
    }

    public VipUserInfoModel getVipUserInfoModel() {
        return mVipUserInfoModel;
    }

    public void setVipUserInfoModel(VipUserInfoModel mVipUserInfoModel) {
        this.mVipUserInfoModel = mVipUserInfoModel;
    }

    public VipUserListModel getVipUserListModel() {
        return mVipUserListModel;
    }

    public void setVipUserListModel(VipUserListModel mVipUserListModel) {
        this.mVipUserListModel = mVipUserListModel;
    }
}
