/*
 * Retrofit endpoints that create a payment order at v2 and list the user's coupons at v1.
 */
package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.CouponsModelList;
import com.zenvalor.live.model.OrderModel;
import com.zenvalor.live.net.data.BaseParams;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Both paths are relative. The order reply decodes into OrderModel and the coupon list into
 * CouponsModelList.
 */
public interface IOrderApis {

    //创建订单
    @POST("v2/pay/unifiedOrder")
    Observable<BaseGenericModel<OrderModel>> unifiedOrderv2(@Body BaseParams params);

    //获取优惠券列表
    @POST("v1/coupon/myCouponList")
    Observable<BaseGenericModel<CouponsModelList>> getCouponList(@Body BaseParams params);
}
