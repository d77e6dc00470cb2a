/*
 * Sends a consult message by POSTing BaseParams to v1/consult/send and emits the reply as
 * BaseModel inside BaseGenericModel.
 */
package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.net.data.BaseParams;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 咨询相关接口
 */

public interface IConsultApis {

    @POST("v1/consult/send")
    Observable<BaseGenericModel<BaseModel>> sendConsult(@Body BaseParams body);

}
