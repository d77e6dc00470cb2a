/*
 * Single Retrofit POST returning the homework list as NetHomeworkList; its path starts with a
 * slash, so it resolves from the host root.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.NetHomeworkList;
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IHomeworkApis {

    @POST("/v1/homework/getList")
    Observable<BaseBean<NetHomeworkList>> getHomeworkList(@Body BaseParams param);

}
