/*
 * Loads a live room's VIP detail screen and places free VIP orders through one IVipApis proxy.
 * tryInitData fires three requests with the same parameters and zips their results into a single
 * VipDetailModel, so the caller subscribes once instead of coordinating three calls. tryBuyFreeVip
 * is a single independent request.
 */
package com.zenvalor.live.net.apiserviceimpl;

import rx.functions.Func3;
import rx.Observable;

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

public class LiveVipDetailApisImpl {

    private IVipApis mVipApis = BaseRetrofitClient.getInstance().create(IVipApis.class);

    /**
     * VIP详情
     *
     */
    public Observable<VipDetailModel> tryInitData(String liveId) {

        InfoByLiveParams infoByLiveParams = new InfoByLiveParams(liveId);
        // The same BaseParams instance is handed to all three requests below.
        BaseParams<InfoByLiveParams> param = new BaseParams<>(infoByLiveParams);

        Observable<VipUserInfoModel> vipGet = mVipApis.vipGet(param).compose(RxUtil.<VipUserInfoModel>handleResult());

        Observable<LiveChargeModel> chargeConfigs = mVipApis.chargeConfigs(param).compose(RxUtil.<LiveChargeModel>handleResult());

        Observable<VipUserListModel> vipList = mVipApis.vipList(param).compose(RxUtil.<VipUserListModel>handleResult());

        // zip builds the model only after it has one item from each source. If any request errors,
        // the combined Observable errors, and if any completes without an item, no VipDetailModel
        // is emitted.
        Observable<VipDetailModel> vipDetailModelObservable = Observable.zip(vipGet, chargeConfigs, vipList,
                new Func3<VipUserInfoModel, LiveChargeModel, VipUserListModel, VipDetailModel>() {
                    @Override
                    public VipDetailModel call(VipUserInfoModel vipUserInfoModel, LiveChargeModel liveChargeModel, VipUserListModel vipUserListModel) {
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
    public Observable<Object> tryBuyFreeVip(String liveId, String userId, String source,String chargeModelId) {

        // All four strings go into LiveVipFreeParams as given, and the result is left as Object.
        LiveVipFreeParams freeParams = new LiveVipFreeParams(liveId, userId, source, chargeModelId);

        BaseParams<LiveVipFreeParams> param = new BaseParams<>(freeParams);

        Observable<Object> vipOrderFree = mVipApis.vipOrderFree(param).compose(RxUtil.handleResult());

        return vipOrderFree;
    }
}
