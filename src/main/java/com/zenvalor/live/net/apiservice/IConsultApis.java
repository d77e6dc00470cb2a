/*
 * One Retrofit call that posts BaseParams to send a consult question and decodes the reply data as
 * BaseModel.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IConsultApis {
    @POST("v1/consult/send")
    Observable<BaseBean<BaseModel>> sendConsult(@Body BaseParams baseParams);
}
