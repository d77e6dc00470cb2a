/*
 * Retrofit calls for purchased items. One fetches the recycle bin list as BoughtListModel, and the
 * other changes a display status and decodes into LogModel.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.BoughtListModel;
import com.zenvalor.live.model.log.LogModel;
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The recycle list path starts with a slash and resolves from the host root, while updateDisplay
 * resolves under the base URL.
 */
public interface IBoughtApis {
    /**
     * @param baseParams @return
     *                   已购 回收站查询
     */
    @POST("/v1/purchase/recycleList")
    Observable<BaseBean<BoughtListModel>> getRecycleList(@Body BaseParams baseParams);

    /**
     * @param baseParams @return
     *                   已购 显示开关
     */
    @POST("v1/purchase/updateDisplayStatus")
    Observable<BaseBean<LogModel>> updateDisplay(@Body BaseParams baseParams);
}
