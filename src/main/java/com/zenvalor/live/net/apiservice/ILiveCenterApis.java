/*
 * Retrofit POSTs for live-room categories: the category titles, the rooms in a category and saving
 * category subscriptions.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.LiveCenterModel;
import com.zenvalor.live.model.LiveCenterTitleListModel;
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * saveSubscription uses the same v1/tag/save route as IHomePageApis.saveLabel but binds its result
 * to Object instead of JsonElement.
 */
public interface ILiveCenterApis {

    /**
     * 获取课堂分类列表
     */
    @POST("v1/tag/center-list")
    Observable<BaseBean<LiveCenterTitleListModel>> getTitle(@Body BaseParams baseParams);

    /**
     * 根据课堂分类获取课堂列表
     */
    @POST("v1/tag/list")
    Observable<BaseBean<LiveCenterModel>> getLiveCenterList(@Body BaseParams baseParams);

    /**
     * 保存课堂分类订阅
     */
    @POST("v1/tag/save")
    Observable<BaseBean<Object>> saveSubscription(@Body BaseParams baseParams);
}
