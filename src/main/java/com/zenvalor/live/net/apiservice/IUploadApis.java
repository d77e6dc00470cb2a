/*
 * Two Retrofit methods for the same sts-auth endpoint, both returning BaseBean<OosDataModel>.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.OosDataModel;
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IUploadApis {

    /**
     * Call form: run it once with execute for a blocking result or with enqueue for a callback.
     */
    @POST("v1/common/sts-auth")
    Call<BaseBean<OosDataModel>> getUploadParams(@Body BaseParams baseParams);

    /**
     * Observable form: the request is sent on subscription.
     */
    @POST("v1/common/sts-auth")
    Observable<BaseBean<OosDataModel>> getUploadToken(@Body BaseParams baseParams);

}
