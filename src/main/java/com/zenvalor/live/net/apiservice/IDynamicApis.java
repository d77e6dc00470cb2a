/*
 * Retrofit POST endpoints for feed items: the home news list, unread and live feeds, remaining
 * publish time, publishing a post and marking items read.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.DynamicListModel;
import com.zenvalor.live.model.DynamicModel;
import com.zenvalor.live.model.MsgCodeModel;
import com.zenvalor.live.model.PublishLessCountModel;
import com.zenvalor.live.model.live.FeedListModel;
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * publishFeed and publishFeedOld differ only by their v1/v2 route and both yield MsgCodeModel, so
 * callers can switch between them without changing result handling.
 */
public interface IDynamicApis {

    /**
     * 获取群发直播时间
     */
    @POST("/v1/feed/times")
    Observable<BaseBean<PublishLessCountModel>> getPublishLessTime(@Body BaseParams params);

    /**
     * 主页动态
     */
    @POST("v2/news/list")
    Observable<BaseBean<DynamicModel>> getDynamicList(@Body BaseParams params);

    /**
     * 获取打赏列表
     */
    @POST("v1/feed/unreadList")
    Observable<BaseBean<DynamicListModel>> getRaiseList(@Body BaseParams params);

    /**
     * 发布话题动态
     */
    @POST("/v2/feed/save")
    Observable<BaseBean<MsgCodeModel>> publishFeed(@Body BaseParams params);

    /**
     * 发布话题动态（旧版）
     */
    @POST("/v1/feed/save")
    Observable<BaseBean<MsgCodeModel>> publishFeedOld(@Body BaseParams params);

    /**
     * 互动动态消息已读
     */
    @POST("/v1/feed/read")
    Observable<BaseBean<MsgCodeModel>> feedReaded(@Body BaseParams params);
    
    /**
     * Slashless path, resolved under any path of the base URL, unlike the leading-slash feed
     * routes above.
     */
    @POST("v2/feed/getLiveFeed")
    Observable<BaseBean<FeedListModel>> getLiveFeed(@Body BaseParams params);
}
