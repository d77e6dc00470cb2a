/*
 * Retrofit POSTs for checkout: listing the user's coupons and placing a unified order, each
 * returning a cold Observable of a BaseBean-wrapped model that sends nothing until subscribed.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.CouponsModelList;
import com.zenvalor.live.model.OrderModel;
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IOrderApis {

    /**
     * 获取优惠券列表
     */
    @POST("v1/coupon/myCouponList")
    Observable<BaseBean<CouponsModelList>> getCouponList(@Body BaseParams baseParams);

    /**
     * 统一下单接口
     */
    @POST("v2/pay/unifiedOrder")
    Observable<BaseBean<OrderModel>> unifiedOrderv2(@Body BaseParams baseParams);

}
