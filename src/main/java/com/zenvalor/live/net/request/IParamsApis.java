/*
 * Single Retrofit endpoint that fetches the startup parameters into InitParamsModel, returned as
 * an Observable that posts only when subscribed.
 */
package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.InitParamsModel;
import com.zenvalor.live.net.data.BaseParams;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IParamsApis {

    //获取启动参数
    @POST("v1/app/get-init-param")
    Observable<BaseGenericModel<InitParamsModel>> getInitParams(@Body BaseParams params);

}
