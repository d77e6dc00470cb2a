/*
 * Single Retrofit POST that uploads a log and returns a LogModel in BaseBean, the same result type
 * that several write calls elsewhere return.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.log.LogModel;
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ILogApis {

    @POST("v1/system/upload-log")
    Observable<BaseBean<LogModel>> postLog(@Body BaseParams baseParams);
}
