/*
 * Reads the live rule list as FenChengBean through v1/live/rule-list and posts updates to
 * rule-update and reward-save, whose replies are typed as Object and carry no parsed payload.
 */
package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.live.FenChengBean;
import com.zenvalor.live.net.data.BaseParams;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * FenChengApis
 */
public interface IFenChengApis {

    @POST("v1/live/rule-list")
    Observable<BaseGenericModel<FenChengBean>> getFenChengRule(@Body BaseParams baseParams);

    @POST("v1/live/rule-update")
    Observable<BaseGenericModel<Object>> updateAdmireScale(@Body BaseParams baseParams);

    @POST("v1/live/reward-save")
    Observable<BaseGenericModel<Object>> updateReward(@Body BaseParams baseParams);


}
