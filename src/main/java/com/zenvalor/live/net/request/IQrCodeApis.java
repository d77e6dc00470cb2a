/*
 * Single Retrofit endpoint that requests a live room code and decodes the reply as CodeModel.
 */
package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.code.CodeModel;
import com.zenvalor.live.net.data.BaseParams;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The path is relative, so it resolves under the base URL's path.
 */
public interface IQrCodeApis {

    //二维码
    @POST("v1/live/code-create")
    Observable<BaseGenericModel<CodeModel>> getLiveRoomData(@Body BaseParams params);


}
