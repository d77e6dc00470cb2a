/*
 * Retrofit POST endpoints for a user's purchases: each method posts a BaseParams body and emits
 * the reply wrapped in BaseBean. The request is sent only when the returned RxJava Observable is
 * subscribed.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.GuessYouLikeModel;
import com.zenvalor.live.model.buy.AlreadyBuyListModel;
import com.zenvalor.live.model.record.ConsumptionRecordListModel;
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IPurchaseApis {

    /**
     * Paths without a leading slash are appended to the base URL's path.
     */
    @POST("v1/purchase/list")
    Observable<BaseBean<AlreadyBuyListModel>> getAlreadyBuyList(@Body BaseParams baseParams);

    /**
     * 我的-进行中-已购课程-大家还喜欢
     */
    @POST("/v1/live/center/favoriteCourse")
    Observable<BaseBean<GuessYouLikeModel>> getFavoriteCourse(@Body BaseParams baseParams);

    @POST("v1/user/myPurchase")
    Observable<BaseBean<ConsumptionRecordListModel>> getConsumptionRecord(@Body BaseParams baseParams);
}
