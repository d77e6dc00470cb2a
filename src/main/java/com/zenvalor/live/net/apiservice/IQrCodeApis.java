/*
 * One Retrofit POST endpoint that sends a BaseParams body and emits a BaseBean carrying a
 * CodeModel once subscribed.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.code.CodeModel;
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IQrCodeApis {

    @POST("v1/live/code-create")
    Observable<BaseBean<CodeModel>> getLiveRoomData(@Body BaseParams params);
}
