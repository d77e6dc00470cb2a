/*
 * Declares a Retrofit endpoint that POSTs the shared BaseParams body to v1/ad/get and emits the ad
 * list wrapped in BaseGenericModel.
 */
package com.zenvalor.live.net.request;

import com.zenvalor.live.model.AdvertiseListModel;
import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.net.data.BaseParams;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IADApis {

    /**
     * 获取广告列表
     */
    @POST("v1/ad/get")
    Observable<BaseGenericModel<AdvertiseListModel>> getADList(@Body BaseParams body);

}
