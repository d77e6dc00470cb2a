/*
 * A Retrofit service interface with one call. It posts BaseParams as the request body and emits
 * the advertisement list wrapped in BaseBean.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.AdvertiseListModel;
import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IADApis {
    /**
     * 获取广告列表
     *
     * @param baseParams
     * @return
     */
    @POST("v1/ad/get")
    Observable<BaseBean<AdvertiseListModel>> getADList(@Body BaseParams baseParams);


}
