/*
 * Loads the data for a live room's VIP detail page and redeems a free VIP. tryInitData issues
 * three IVipApis requests with the same BaseParams and zips their results into one VipDetailModel.
 * tryBuyFreeVip sends a single order request. The proxy is created in the constructor.
 */
package com.zenvalor.live.net.serviceimpl;

import com.zenvalor.live.model.VipUserListModel;
import com.zenvalor.live.model.live.LiveChargeModel;
import com.zenvalor.live.model.live.VipUserInfoModel;
import com.zenvalor.live.model.vip.VipDetailModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.InfoByLiveParams;
import com.zenvalor.live.net.params.LiveVipFreeParams;
import com.zenvalor.live.net.apiservice.IVipApis;
import com.zenvalor.live.util.RxUtil;

import rx.functions.Func3;
import rx.Observable;

public class LiveVipDetailServiceImpl {

    private IVipApis mVipApis;

    public LiveVipDetailServiceImpl() {
        mVipApis = BaseRetrofitClient.getInstance().create(IVipApis.class);
    }

    /**
     * 获取直播间会员详情
     *
     * @param liveId 直播间ID
     */

    public Observable<VipDetailModel> tryInitData(String liveId) {
        // One BaseParams instance is shared by all three requests below, since each needs only the
        // live id.
        InfoByLiveParams params = new InfoByLiveParams(liveId);
        BaseParams<InfoByLiveParams> baseParams = new BaseParams<>(params);
        // zip waits for one result from each source before building the model. If any request
        // errors, the whole Observable errors; if one completes without emitting, no model is
        // produced.
        return Observable.zip(
                mVipApis.vipGet(baseParams).compose(RxUtil.handleResult()),
                mVipApis.chargeConfigs(baseParams).compose(RxUtil.handleResult()),
                mVipApis.vipList(baseParams).compose(RxUtil.handleResult()),
                new Func3<VipUserInfoModel, LiveChargeModel, VipUserListModel, VipDetailModel>() {
                    @Override
                    public VipDetailModel call(VipUserInfoModel vipUserInfoModel, LiveChargeModel liveChargeModel, VipUserListModel vipUserListModel) {
                        // A new model is built for each zipped triple, and each setter takes the
                        // matching value, so the order of the setters does not matter.
                        VipDetailModel vipDetailModel = new VipDetailModel();
                        vipDetailModel.setLiveChargeModel(liveChargeModel);
                        vipDetailModel.setVipUserInfoModel(vipUserInfoModel);
                        vipDetailModel.setVipUserListModel(vipUserListModel);
                        return vipDetailModel;
                    }
                });
    }

    /**
     * 免费兑换vip
     */
    public Observable<Object> tryBuyFreeVip(String liveId, String vipId, String phone, String userId) {
        LiveVipFreeParams liveVipFreeParams = new LiveVipFreeParams(liveId, vipId, phone, userId);
        return mVipApis.vipOrderFree(new BaseParams<>(liveVipFreeParams)).compose(RxUtil.handleResult());
    }
}
