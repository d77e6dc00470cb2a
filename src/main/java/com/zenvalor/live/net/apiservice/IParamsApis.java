/*
 * Single Retrofit POST fetching the app's init parameters as InitParamsModel in BaseBean; nothing
 * is sent until the Observable is subscribed.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.InitParamsModel;
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IParamsApis {
    @POST("v1/app/get-init-param")
    Observable<BaseBean<InitParamsModel>> getInitParams(@Body BaseParams baseParams);
}
