/*
 * Single Retrofit endpoint that uploads a log in a BaseParams body and decodes the reply as
 * LogModel.
 */
package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.log.LogModel;
import com.zenvalor.live.net.data.BaseParams;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ILogApis {

    @POST("v1/system/upload-log")
    Observable<BaseGenericModel<LogModel>> postLog(@Body BaseParams params);

}
