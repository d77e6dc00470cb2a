/*
 * Retrofit interface for the news and feed stream: listing, publishing, the remaining publish
 * count, marking items read, and unread lists. Each method POSTs BaseParams and emits a reply
 * wrapped in BaseGenericModel.
 */
package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.DynamicListModel;
import com.zenvalor.live.model.DynamicModel;
import com.zenvalor.live.model.MsgCodeModel;
import com.zenvalor.live.model.PublishLessCountModel;
import com.zenvalor.live.model.live.FeedListModel;
import com.zenvalor.live.net.data.BaseParams;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 动态/话题流 相关接口
 */

public interface IDynamicApis {

    @POST("v2/news/list")
    Observable<BaseGenericModel<DynamicModel>> getDynamicList(@Body BaseParams baseNetParams);

    /**
     * publishFeedOld and publishFeed hit v1 and v2 of feed/save with the same MsgCodeModel reply,
     * so the method the caller picks decides which server version is used.
     */
    @POST("/v1/feed/save")
    Observable<BaseGenericModel<MsgCodeModel>> publishFeedOld(@Body BaseParams baseNetParams);

    @POST("/v2/feed/save")
    Observable<BaseGenericModel<MsgCodeModel>> publishFeed(@Body BaseParams baseNetParams);

    @POST("/v1/feed/times")
    Observable<BaseGenericModel<PublishLessCountModel>> getPublishLessTime(@Body BaseParams baseNetParams);

    @POST("/v1/feed/read")
    Observable<BaseGenericModel<MsgCodeModel>> feedReaded(@Body BaseParams baseNetParams);

    /**
     * Unlike the slash-prefixed feed calls above, this path is relative, so it resolves under the
     * base URL's path.
     */
    @POST("v2/feed/getLiveFeed")
    Observable<BaseGenericModel<FeedListModel>> getLiveFeed(@Body BaseParams baseNetParams);

    @POST("v1/feed/unreadList")
    Observable<BaseGenericModel<DynamicListModel>> getRaiseList(@Body BaseParams body);

}
