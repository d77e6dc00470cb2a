/*
 * Retrofit POST endpoints for VIP prices, a user's VIP info, the order-free VIP call and the VIP
 * user list. Each posts a BaseParams body and returns an RxJava Observable of a BaseBean envelope,
 * sent only on subscription.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.VipUserListModel;
import com.zenvalor.live.model.live.LiveChargeModel;
import com.zenvalor.live.model.live.VipUserInfoModel;
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * vipOrderFree maps its reply to Object, so no typed payload reaches callers.
 */
public interface IVipApis {

    /**
     * 获取Vip的价格
     */
    @POST("v1/vip/charge-configs")
    Observable<BaseBean<LiveChargeModel>> chargeConfigs(@Body BaseParams baseParams);

    /**
     * 获取Vip用户信息
     */
    @POST("v1/vip/get")
    Observable<BaseBean<VipUserInfoModel>> vipGet(@Body BaseParams baseParams);

    /**
     * 开通VIP
     */
    @POST("v1/vip/order-free")
    Observable<BaseBean<Object>> vipOrderFree(@Body BaseParams baseParams);

    /**
     * 获取Vip的列表
     */
    @POST("v1/vip/list")
    Observable<BaseBean<VipUserListModel>> vipList(@Body BaseParams baseParams);
}
