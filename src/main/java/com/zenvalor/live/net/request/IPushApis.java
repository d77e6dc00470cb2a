/*
 * Retrofit endpoints that push topics and channels, set their push data, read how many pushes each
 * has left, list push messages and post one user record. The four push and setData calls and
 * hwUser decode their replies as Object. Only the count and list calls return typed models.
 */
package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.PushMessageListModel;
import com.zenvalor.live.model.channel.ChannelPushTimesModel;
import com.zenvalor.live.model.live.LivePushTimesBean;
import com.zenvalor.live.net.data.BaseParams;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Topic and channel calls use matching paths (push, then setData), but the remaining-count path is
 * times for topics and pushTime for channels.
 */
public interface IPushApis {

    //话题推送
    @POST("v1/topic/push")
    Observable<BaseGenericModel<Object>> newPushTopic(@Body BaseParams params);

    //话题推送设置
    @POST("v1/topic/setData")
    Observable<BaseGenericModel<Object>> pushTopic(@Body BaseParams params);


    //系列课推送
    @POST("v1/channel/push")
    Observable<BaseGenericModel<Object>> newPushChannel(@Body BaseParams params);

    //系列课推送设置
    @POST("v1/channel/setData")
    Observable<BaseGenericModel<Object>> pushChannel(@Body BaseParams params);

    //话题推送剩余次数
    @POST("v1/topic/times")
    Observable<BaseGenericModel<LivePushTimesBean>> getTopicPushTimes(@Body BaseParams params);

    //系列课推送剩余次数
    @POST("v1/channel/pushTime")
    Observable<BaseGenericModel<ChannelPushTimesModel>> getChannelPushTimes(@Body BaseParams params);

    //推送列表
    @POST("v1/push/msg/getList")
    Observable<BaseGenericModel<PushMessageListModel>> getPushList(@Body BaseParams params);

    /**
     * Only this path has a leading slash in this file, so it resolves from the host root rather
     * than under the base URL's path.
     */
    @POST("/v1/user/huaweiUser")
    Observable<BaseGenericModel<Object>> hwUser(@Body BaseParams params);




}
