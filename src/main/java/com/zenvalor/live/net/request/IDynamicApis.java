package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.DynamicListModel;
import com.zenvalor.live.model.DynamicModel;
import com.zenvalor.live.model.MsgCodeModel;
import com.zenvalor.live.model.PublishLessCountModel;
import com.zenvalor.live.model.live.FeedListModel;
import com.zenvalor.live.net.data.BaseParams;

import d.c_2;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 动态/话题流 相关接口
 */

public interface IDynamicApis {

    /**
     * This path is relative, while the feed calls below use a leading slash.
     */
    @POST("v2/news/list")
    c_2<BaseGenericModel<DynamicModel>> getDynamicList(@Body BaseParams baseNetParams);

    /**
     * The v1 and v2 save calls share the same body and result types and differ only in path.
     */
    @POST("/v1/feed/save")
    c_2<BaseGenericModel<MsgCodeModel>> publishFeedOld(@Body BaseParams baseNetParams);

    @POST("/v2/feed/save")
    c_2<BaseGenericModel<MsgCodeModel>> publishFeed(@Body BaseParams baseNetParams);

    @POST("/v1/feed/times")
    c_2<BaseGenericModel<PublishLessCountModel>> getPublishLessTime(@Body BaseParams baseNetParams);

    /**
     * The leading slash resolves from the host root and drops any base URL path.
     */
    @POST("/v1/feed/read")
    c_2<BaseGenericModel<MsgCodeModel>> feedReaded(@Body BaseParams baseNetParams);

    @POST("v2/feed/getLiveFeed")
    c_2<BaseGenericModel<FeedListModel>> getLiveFeed(@Body BaseParams baseNetParams);

    @POST("v1/feed/unreadList")
    c_2<BaseGenericModel<DynamicListModel>> getRaiseList(@Body BaseParams body);

}
