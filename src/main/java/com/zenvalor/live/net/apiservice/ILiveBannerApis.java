/*
 * Retrofit POSTs for a live room's banner list: fetching it, saving or updating an image,
 * reordering the list and deleting an item.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.live.NewLiveHomeBannerListModel;
import com.zenvalor.live.model.log.LogModel;
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The three write calls all return LogModel, the same result type as ILogApis.postLog, and every
 * method takes raw BaseParams, so the fields for each action are set by the caller.
 */
public interface ILiveBannerApis {

    /**
     * 获取直播间banner列表
     */
    @POST("v1/live/banner/list")
    Observable<BaseBean<NewLiveHomeBannerListModel>> getLiveBannerList(
            @Body BaseParams params
    );

    /**
     * 保存或修改直播间banner列表图片
     */
    @POST("v1/live/banner/saveOrUpdate")
    Observable<BaseBean<LogModel>> saveBanner(
            @Body BaseParams params
    );

    /**
     * 修改直播间banner列表图片顺序
     */
    @POST("v1/live/banner/changeSort")
    Observable<BaseBean<LogModel>> changeBannerListSort(
            @Body BaseParams params
    );

    /**
     * 删除
     */
    @POST("v1/live/banner/delete")
    Observable<BaseBean<LogModel>> deleteLiveBannerListItem(
            @Body BaseParams params
    );

}
