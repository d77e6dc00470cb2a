package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.OosDataModel;
import com.zenvalor.live.net.data.BaseParams;

import rx.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 文件操作相关
 */
public interface IUploadApis {
    /**
     * 获取OOS上传必须参数
     */
    @POST("v1/common/sts-auth")
    Call<BaseGenericModel<OosDataModel>> getUploadParams(@Body BaseParams params);

    /**
     * Same path as getUploadParams, but returns an Observable instead of a Retrofit Call.
     */
    @POST("v1/common/sts-auth")
    Observable<BaseGenericModel<OosDataModel>> getUploadToken(@Body BaseParams params);
}
