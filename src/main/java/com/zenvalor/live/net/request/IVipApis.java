/*
 * Declares the Retrofit endpoints for VIP features: listing VIP users, reading one user's VIP
 * info, claiming a free grant, and loading charge settings. Each method posts a BaseParams body
 * and emits a BaseGenericModel through an RxJava Observable.
 */
package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.VipUserListModel;
import com.zenvalor.live.model.live.LiveChargeModel;
import com.zenvalor.live.model.live.VipUserInfoModel;
import com.zenvalor.live.net.data.BaseParams;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IVipApis {

    /**
     * 获取vip列表
     */
    @POST("v1/vip/list")
    Observable<BaseGenericModel<VipUserListModel>> vipList(@Body BaseParams params);

    /**
     * 获取vip用户信息
     */
    @POST("v1/vip/get")
    Observable<BaseGenericModel<VipUserInfoModel>> vipGet(@Body BaseParams params);

    /**
     * 领取赠送
     */
    @POST("v1/vip/order-free")
    Observable<BaseGenericModel<Object>> vipOrderFree(@Body BaseParams params);

    /**
     * 获取收费配置
     */
    @POST("v1/vip/charge-configs")
    Observable<BaseGenericModel<LiveChargeModel>> chargeConfigs(@Body BaseParams params);

}
