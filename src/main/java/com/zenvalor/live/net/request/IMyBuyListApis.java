package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.buy.FileBuyRecordModel;
import com.zenvalor.live.model.buy.GiftBuyRecordModel;
import com.zenvalor.live.model.buy.NewChannelBuyRecordModel;
import com.zenvalor.live.model.buy.NewTopicBuyRecordModel;
import com.zenvalor.live.model.buy.VIPBuyRecordModel;
import com.zenvalor.live.net.data.BaseParams;

import call.ResultCallback;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Purchase records, one endpoint per kind. Channel and topic use v2 paths with New* models, and
 * the others use v1.
 */
public interface IMyBuyListApis {

    @POST("v2/channel/buyRecord")
    ResultCallback<BaseGenericModel<NewChannelBuyRecordModel>> channelBuyRecord(@Body BaseParams params);

    @POST("v2/topic/buyRecord")
    ResultCallback<BaseGenericModel<NewTopicBuyRecordModel>> topicBuyRecord(@Body BaseParams params);

    @POST("v1/doc/buyRecord")
    ResultCallback<BaseGenericModel<FileBuyRecordModel>> fileBuyRecord(@Body BaseParams params);

    @POST("v1/vip/buyRecord")
    ResultCallback<BaseGenericModel<VIPBuyRecordModel>> vipBuyRecord(@Body BaseParams params);

    @POST("v1/gift/buyRecord")
    ResultCallback<BaseGenericModel<GiftBuyRecordModel>> giftBuyRecord(@Body BaseParams params);

}
