/*
 * Retrofit endpoints for purchase records, one per kind of item: channels, topics, documents, VIP
 * and gifts. Each call returns its own record model, and the calls share no state and need no
 * order.
 */
package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.buy.FileBuyRecordModel;
import com.zenvalor.live.model.buy.GiftBuyRecordModel;
import com.zenvalor.live.model.buy.NewChannelBuyRecordModel;
import com.zenvalor.live.model.buy.NewTopicBuyRecordModel;
import com.zenvalor.live.model.buy.VIPBuyRecordModel;
import com.zenvalor.live.net.data.BaseParams;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IMyBuyListApis {

    /**
     * Channel and topic records use v2 paths, while document, VIP and gift records use v1. A
     * version change on the server touches only part of this file, and the two groups may need
     * different model classes.
     */
    @POST("v2/channel/buyRecord")
    Observable<BaseGenericModel<NewChannelBuyRecordModel>> channelBuyRecord(@Body BaseParams params);

    @POST("v2/topic/buyRecord")
    Observable<BaseGenericModel<NewTopicBuyRecordModel>> topicBuyRecord(@Body BaseParams params);

    @POST("v1/doc/buyRecord")
    Observable<BaseGenericModel<FileBuyRecordModel>> fileBuyRecord(@Body BaseParams params);

    @POST("v1/vip/buyRecord")
    Observable<BaseGenericModel<VIPBuyRecordModel>> vipBuyRecord(@Body BaseParams params);

    @POST("v1/gift/buyRecord")
    Observable<BaseGenericModel<GiftBuyRecordModel>> giftBuyRecord(@Body BaseParams params);

}
