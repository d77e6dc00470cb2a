/*
 * Retrofit POSTs that read the rules under v1/live and save updates to them; both write calls bind
 * their result to Object, so only the BaseBean wrapper is typed.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.live.FenChengBean;
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IFenChengApis {
    /**
     * 获取分成比例数据
     */
    @POST("v1/live/rule-list")
    Observable<BaseBean<FenChengBean>> getFenChengRule(@Body BaseParams params);

    @POST("v1/live/rule-update")
    Observable<BaseBean<Object>> updateAdmireScale(@Body BaseParams params);

    @POST("v1/live/reward-save")
    Observable<BaseBean<Object>> updateReward(@Body BaseParams params);
}
