/*
 * One Retrofit POST endpoint. Its path starts with a slash, so it resolves from the host root and
 * not under the base URL path.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.listenbook.ListenBookListBean;
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IlistenBookApis {
    /**
     * 听书列表
     */
    @POST("/v1/live/center/bookSubjectList")
    Observable<BaseBean<ListenBookListBean>> getBookSubjectList(@Body BaseParams baseParams);
}
