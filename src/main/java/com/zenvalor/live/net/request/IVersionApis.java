package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.version.VersionModel;
import com.zenvalor.live.net.data.BaseParams;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * @description: 版本更新API
 */
public interface IVersionApis {
    /**
     * 版本更新
     */
    @POST("v1/common/version")
    Observable<BaseGenericModel<VersionModel>> checkVersional(@Body BaseParams params);
}
