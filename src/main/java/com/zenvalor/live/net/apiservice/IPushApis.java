/*
 * Retrofit POST endpoints for the push message list, and for push counts and push actions on
 * topics and channels. Every method posts a BaseParams body and returns a cold RxJava Observable
 * of a BaseBean envelope, so nothing is sent until a subscriber attaches.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.PushMessageListModel;
import com.zenvalor.live.model.channel.ChannelPushTimesModel;
import com.zenvalor.live.model.live.LivePushTimesBean;
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IPushApis {

    @POST("v1/push/msg/getList")
    Observable<BaseBean<PushMessageListModel>> getPushList(@Body BaseParams baseParams);

    /**
     * 查看推送次数
     */
    @POST("v1/topic/times")
    Observable<BaseBean<LivePushTimesBean>> getTopicPushTimes(@Body BaseParams baseParams);

    /**
     * 推送直播
     */
    @POST("v1/topic/setData")
    Observable<BaseBean<Object>> pushTopic(@Body BaseParams baseParams);

    /**
     * 推送直播,要求发送通知
     */
    @POST("v1/topic/push")
    Observable<BaseBean<Object>> newPushTopic(@Body BaseParams baseParams);


    /**
     * The parameter names differ from other methods, but the type is the same raw BaseParams, so
     * any params object compiles here.
     */
    @POST("v1/channel/pushTime")
    Observable<BaseBean<ChannelPushTimesModel>> getChannelPushTimes(@Body BaseParams channelPushTimesParams);

    /**
     * 推送专辑
     */
    @POST("v1/channel/setData")
    Observable<BaseBean<Object>> pushChannel(@Body BaseParams channelPushParams);

    /**
     * 推送
     */
    @POST("v1/channel/push")
    Observable<BaseBean<Object>> newPushChannel(@Body BaseParams channelPushParams);

    /**
     * The leading slash makes this path resolve from the host root, dropping any path segment in
     * the base URL, unlike the relative paths above it.
     */
    @POST("/v1/user/huaweiUser")
    Observable<BaseBean<Object>> hwUser(@Body BaseParams baseParams);

}
