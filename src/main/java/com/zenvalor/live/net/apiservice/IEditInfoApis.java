/*
 * Single Retrofit POST that updates the user's profile; the result is bound to Object, so no model
 * is parsed for the response data.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IEditInfoApis {
    @POST("v1/user/update")
    Observable<BaseBean<Object>> updateUserInfo(@Body BaseParams params);
}
