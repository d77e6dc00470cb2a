/*
 * Single Retrofit endpoint that posts the logout request. The reply body is left untyped as
 * Object.
 */
package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.net.data.BaseParams;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ILogoutApis {

    @POST("v1/user/logout")
    Observable<BaseGenericModel<Object>> logout(@Body BaseParams params);

}
