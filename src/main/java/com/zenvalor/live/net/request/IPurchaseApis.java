/*
 * Retrofit endpoints for the already-bought list and the consumption record list.
 */
package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.buy.AlreadyBuyListModel;
import com.zenvalor.live.model.record.ConsumptionRecordListModel;
import com.zenvalor.live.net.data.BaseParams;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IPurchaseApis {

    /**
     * @return 已购买列表
     */
    @POST("v1/purchase/list")
    Observable<BaseGenericModel<AlreadyBuyListModel>> getAlreadyBuyList(@Body BaseParams params);

    /**
     * This path sits under v1/user and not under v1/purchase like getAlreadyBuyList, and it
     * decodes into ConsumptionRecordListModel.
     */
    @POST("v1/user/myPurchase")
    Observable<BaseGenericModel<ConsumptionRecordListModel>> getConsumptionRecord(@Body BaseParams params);



}
