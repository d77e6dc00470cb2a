/*
 * A Retrofit service interface covering the follow list, feeds and feed details, consult questions
 * and answers, comments, unread checks, likes and feed deletion. Each method posts a BaseParams
 * body and returns an RxJava Observable of BaseBean that wraps the typed result. The HTTP call
 * only runs once the Observable is subscribed. Paths that start with a slash resolve from the host
 * root. getAttentionList and getQlLive use relative paths, which resolve under the Retrofit base
 * URL, so a change to the base URL path affects only those two calls.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.AttentionModel;
import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.MsgCodeModel;
import com.zenvalor.live.model.NetListString;
import com.zenvalor.live.model.UnReadFeedModel;
import com.zenvalor.live.model.live.FeedDetailModel;
import com.zenvalor.live.model.live.NetFeedModel;
import com.zenvalor.live.model.live.UnReadMsgModel;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.NetAsModel;
import com.zenvalor.live.net.params.NetCommentModel;
import com.zenvalor.live.net.params.NetConsultModel;
import com.zenvalor.live.net.params.NetSelfCommentModel;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * getConsultCount and getConsult share the NetConsultModel result type, and publishComment, like
 * and deleteFeed all decode into MsgCodeModel, so a change to either model affects several calls
 * at once. unReadFeed2 targets the v2 feed path, while unReadMsg uses the v1 message center path.
 */
public interface IAttentionApis {
    /**
     * 获取关注列表
     *
     * @param baseParams
     * @return
     */
    @POST("v1/live/follow-list")
    Observable<BaseBean<AttentionModel>> getAttentionList(@Body BaseParams baseParams);

    /**
     * 获取新的feed list
     *
     * @param baseParams
     * @return
     */
    @POST("/v2/feed/list")
    Observable<BaseBean<NetFeedModel>> getFeedList(@Body BaseParams baseParams);

    /**
     * 获取feed详情
     *
     * @param baseParams
     * @return
     */
    @POST("/v2/feed/getInfo")
    Observable<BaseBean<FeedDetailModel>> getFeedDetail(@Body BaseParams baseParams);

    /**
     * 提问数量
     *
     * @param baseParams
     * @return
     */
    @POST("/v1/consult/getPerfectNum")
    Observable<BaseBean<NetConsultModel>> getConsultCount(@Body BaseParams baseParams);

    /**
     * 提问列表
     *
     * @param baseParams
     * @return
     */
    @POST("/v1/consult/getPerfectList")
    Observable<BaseBean<NetConsultModel>> getConsult(@Body BaseParams baseParams);

    /**
     * 发送评论
     *
     * @param baseParams
     * @return
     */
    @POST("/v1/discuss/addDiscuss")
    Observable<BaseBean<MsgCodeModel>> publishComment(@Body BaseParams baseParams);

    /**
     * 单个动态评论list
     *
     * @param baseParams
     * @return
     */
    @POST("/v1/discuss/list")
    Observable<BaseBean<NetCommentModel>> getFeedComment(@Body BaseParams baseParams);

    /**
     * 解答列表
     *
     * @param baseParams
     * @return
     */
    @POST("/v1/consult/replyList")
    Observable<BaseBean<NetAsModel>> getAsList(@Body BaseParams baseParams);

    /**
     * 个人评论list
     *
     * @param baseParams
     * @return
     */
    @POST("/v1/discuss/unReadList")
    Observable<BaseBean<NetSelfCommentModel>> selfComment(@Body BaseParams baseParams);


    /**
     * 有没有最新的个人通知
     *
     * @param baseParams
     * @return
     */
    @POST("/v2/feed/isHasUnReadFeed")
    Observable<BaseBean<UnReadFeedModel>> unReadFeed2(@Body BaseParams baseParams);

    /**
     * 有没未读消息
     *
     * @param baseParams
     * @return
     */
    @POST("/v1/msg/center/unReadMsg")
    Observable<BaseBean<UnReadMsgModel>> unReadMsg(@Body BaseParams baseParams);

    /**
     * 点赞
     *
     * @param baseParams
     * @return
     */
    @POST("/v1/feed/like")
    Observable<BaseBean<MsgCodeModel>> like(@Body BaseParams baseParams);

    /**
     * 是否是群共创
     *
     * @param baseParams
     * @return
     */
    @POST("v1/live/getQlLive")
    Observable<BaseBean<NetListString>> getQlLive(@Body BaseParams baseParams);

    /**
     * 删除动态
     *
     * @param baseParams
     * @return
     */
    @POST("/v1/feed/delete")
    Observable<BaseBean<MsgCodeModel>> deleteFeed(@Body BaseParams baseParams);

}
