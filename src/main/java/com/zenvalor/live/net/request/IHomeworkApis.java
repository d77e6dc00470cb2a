/*
 * Single Retrofit endpoint that fetches the homework list as an Observable around NetHomeworkList.
 */
package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.NetHomeworkList;
import com.zenvalor.live.net.data.BaseParams;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The path starts with a slash, so it resolves from the host root and skips any path on the base
 * URL.
 */
public interface IHomeworkApis {

    //获取作业列表
    @POST("/v1/homework/getList")
    Observable<BaseGenericModel<NetHomeworkList>> getHomeworkList(@Body BaseParams params);
}
