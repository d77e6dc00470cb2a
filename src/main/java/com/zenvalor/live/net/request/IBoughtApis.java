package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.BoughtListModel;
import com.zenvalor.live.model.log.LogModel;
import com.zenvalor.live.net.data.BaseParams;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 最近购买相关接口
 */

public interface IBoughtApis {

    //资源回收站
    @POST("/v1/purchase/recycleList")
    Observable<BaseGenericModel<BoughtListModel>> getRecycleList(@Body BaseParams baseNetParams);

    //更改课程主页课程展示状态；
    @POST("v1/purchase/updateDisplayStatus")
    Observable<BaseGenericModel<LogModel>> updateDisplay(@Body BaseParams baseNetParams);

}
