/*
 * Single Retrofit POST that logs the user out; its result is bound to Object, so no model is
 * parsed beyond BaseBean.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ILogoutApis {
    @POST("v1/user/logout")
    Observable<BaseBean<Object>> logout(@Body BaseParams baseParams);
}
