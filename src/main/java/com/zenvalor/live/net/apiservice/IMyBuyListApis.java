/*
 * Retrofit POSTs returning the user's purchase records for documents, gifts, topics, channels and
 * VIP, each into its own model wrapped in BaseBean.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.buy.FileBuyRecordModel;
import com.zenvalor.live.model.buy.GiftBuyRecordModel;
import com.zenvalor.live.model.buy.NewChannelBuyRecordModel;
import com.zenvalor.live.model.buy.NewTopicBuyRecordModel;
import com.zenvalor.live.model.buy.VIPBuyRecordModel;
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Topic and channel records use v2 routes with the New models, while the rest stay on v1; all
 * paths are slashless and resolve under the base URL's path, and each body is raw BaseParams whose
 * fields are up to the caller.
 */
public interface IMyBuyListApis {
    /**
     * 获取文件购买记录
     */
    @POST("v1/doc/buyRecord")
    Observable<BaseBean<FileBuyRecordModel>> fileBuyRecord(@Body BaseParams params);

    /**
     * 获取礼物购买记录
     */
    @POST("v1/gift/buyRecord")
    Observable<BaseBean<GiftBuyRecordModel>> giftBuyRecord(@Body BaseParams params);

    /**
     * 获取话题购买记录
     */
    @POST("v2/topic/buyRecord")
    Observable<BaseBean<NewTopicBuyRecordModel>> topicBuyRecord(@Body BaseParams params);


    /**
     * 获取课堂购买记录
     */
    @POST("v2/channel/buyRecord")
    Observable<BaseBean<NewChannelBuyRecordModel>> channelBuyRecord(@Body BaseParams params);

    /**
     * 获取VIP购买记录
     */
    @POST("v1/vip/buyRecord")
    Observable<BaseBean<VIPBuyRecordModel>> vipBuyRecord(@Body BaseParams params);
}
