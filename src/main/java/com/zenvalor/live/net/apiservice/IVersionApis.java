/*
 * One Retrofit POST endpoint that sends a BaseParams body and emits a BaseBean carrying a
 * VersionModel once subscribed.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.version.VersionModel;
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IVersionApis {

    @POST("v1/common/version")
    Observable<BaseBean<VersionModel>> checkVersional(@Body BaseParams baseParams);
}
