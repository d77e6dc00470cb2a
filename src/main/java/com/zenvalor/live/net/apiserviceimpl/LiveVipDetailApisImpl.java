package com.zenvalor.live.net.apiserviceimpl;

import c.c.h;
import c.d_2;

import com.zenvalor.live.model.VipUserListModel;
import com.zenvalor.live.model.live.LiveChargeModel;
import com.zenvalor.live.model.live.VipUserInfoModel;
import com.zenvalor.live.model.vip.VipDetailModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IVipApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.InfoByLiveParams;
import com.zenvalor.live.net.params.LiveVipFreeParams;
import com.zenvalor.live.util.RxUtil;

/**
 * The single IVipApis proxy serves the detail lookup and the free purchase.
 */
public class LiveVipDetailApisImpl {

    private IVipApis mVipApis = BaseRetrofitClient.getInstance().create(IVipApis.class);

    /**
     * VIP详情
     *
     */
    public d_2<VipDetailModel> tryInitData(String liveId) {

        InfoByLiveParams infoByLiveParams = new InfoByLiveParams(liveId);
        // The same param object goes to all three VIP requests below. Mutating it after one call
        // would affect the others.
        BaseParams<InfoByLiveParams> param = new BaseParams<>(infoByLiveParams);

        d_2<VipUserInfoModel> vipGet = mVipApis.vipGet(param).a(RxUtil.<VipUserInfoModel>handleResult());

        d_2<LiveChargeModel> chargeConfigs = mVipApis.chargeConfigs(param).a(RxUtil.<LiveChargeModel>handleResult());

        d_2<VipUserListModel> vipList = mVipApis.vipList(param).a(RxUtil.<VipUserListModel>handleResult());

        // The callback needs one result from each of vipGet, chargeConfigs and vipList to build a
        // VipDetailModel.
        d_2<VipDetailModel> vipDetailModelObservable = d_2.a(vipGet, chargeConfigs, vipList,
                new h<VipUserInfoModel, LiveChargeModel, VipUserListModel, VipDetailModel>() {
                    @Override
                    public VipDetailModel call(VipUserInfoModel vipUserInfoModel, LiveChargeModel liveChargeModel, VipUserListModel vipUserListModel) {
                        // Each call builds a new VipDetailModel. None of the three parts is
                        // null-checked before it is stored.
                        VipDetailModel vipDetailModel = new VipDetailModel();
                        vipDetailModel.setLiveChargeModel(liveChargeModel);
                        vipDetailModel.setVipUserInfoModel(vipUserInfoModel);
                        vipDetailModel.setVipUserListModel(vipUserListModel);
                        return vipDetailModel;
                    }
                });

        return vipDetailModelObservable;

    }

    /**
     * 购买免费VIP
     *
     */
    public d_2<Object> tryBuyFreeVip(String liveId, String userId, String source,String chargeModelId) {

        // The order is liveId, userId, source, chargeModelId, and all four are Strings. Swapped
        // arguments still compile.
        LiveVipFreeParams freeParams = new LiveVipFreeParams(liveId, userId, source, chargeModelId);

        BaseParams<LiveVipFreeParams> param = new BaseParams<>(freeParams);

        d_2<Object> vipOrderFree = mVipApis.vipOrderFree(param).a(RxUtil.handleResult());

        return vipOrderFree;
    }
}
