/*
 * Retrofit interface for follow lists, feed posts, discussions, consult items and unread counts.
 * Every method POSTs a BaseParams body and emits the server reply wrapped in BaseGenericModel
 * through an RxJava 1 Observable. The methods share no state and need no call order, since each
 * one is an independent request built by the Retrofit instance that creates this interface.
 */
package com.zenvalor.live.net.request;

import com.zenvalor.live.model.AttentionModel;
import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.MsgCodeModel;
import com.zenvalor.live.model.NetListString;
import com.zenvalor.live.model.UnReadFeedModel;
import com.zenvalor.live.model.live.FeedDetailModel;
import com.zenvalor.live.model.live.NetFeedModel;
import com.zenvalor.live.model.live.UnReadMsgModel;
import com.zenvalor.live.net.data.BaseParams;
import com.zenvalor.live.net.data.NetAsModel;
import com.zenvalor.live.net.data.NetCommentModel;
import com.zenvalor.live.net.data.NetConsultModel;
import com.zenvalor.live.net.data.NetSelfCommentModel;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 关注相关接口
 */

public interface IAttentionApis {

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's own path; the
     * slash-prefixed paths below replace any base path and start at the host root.
     */
    @POST("v1/live/follow-list")
    Observable<BaseGenericModel<AttentionModel>> getAttentionList(@Body BaseParams baseNetParams);

    @POST("/v2/feed/list")
    Observable<BaseGenericModel<NetFeedModel>> getFeedList(@Body BaseParams body);

    @POST("/v1/feed/like")
    Observable<BaseGenericModel<MsgCodeModel>> like(@Body BaseParams body);

    @POST("/v2/feed/getInfo")
    Observable<BaseGenericModel<FeedDetailModel>> getFeedDetail(@Body BaseParams body);

    @POST("/v1/discuss/list")
    Observable<BaseGenericModel<NetCommentModel>> getFeedComment(@Body BaseParams body);

    @POST("/v1/discuss/addDiscuss")
    Observable<BaseGenericModel<MsgCodeModel>> publishComment(@Body BaseParams body);

    @POST("/v1/feed/delete")
    Observable<BaseGenericModel<MsgCodeModel>> deleteFeed(@Body BaseParams body);

    @POST("v1/live/getQlLive")
    Observable<BaseGenericModel<NetListString>> getQlLive(@Body BaseParams body);

    /**
     * getConsultCount and getConsult both parse their replies into NetConsultModel, so a field
     * change in that model affects the parsing of both endpoints.
     */
    @POST("/v1/consult/getPerfectNum")
    Observable<BaseGenericModel<NetConsultModel>> getConsultCount(@Body BaseParams body);

    @POST("/v1/consult/getPerfectList")
    Observable<BaseGenericModel<NetConsultModel>> getConsult(@Body BaseParams body);

    @POST("/v1/consult/replyList")
    Observable<BaseGenericModel<NetAsModel>> getAsList(@Body BaseParams body);

    @POST("/v1/discuss/unReadList")
    Observable<BaseGenericModel<NetSelfCommentModel>> selfComment(@Body BaseParams body);

    @POST("/v2/feed/isHasUnReadFeed")
    Observable<BaseGenericModel<UnReadFeedModel>> unReadFeed2(@Body BaseParams body);

    @POST("/v1/msg/center/unReadMsg")
    Observable<BaseGenericModel<UnReadMsgModel>> unReadMsg(@Body BaseParams body);
}
