package com.zenvalor.live.net.request;

import b.ac;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.NetDownloadUrlModel;
import com.zenvalor.live.model.NetStatusList;
import com.zenvalor.live.model.NetTopicIdTypeTImePage;
import com.zenvalor.live.model.TopicIdTimestampList;
import com.zenvalor.live.model.TopicIdsList;
import com.zenvalor.live.model.channel.INetChannelDownloadTopicModel;
import com.zenvalor.live.net.data.BaseParams;
import com.zenvalor.live.net.data.TopicIdTypeParams;

import d.c_2;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface IDownloadApis {
    /**
     * 获取下载url
     */
    @POST("v1/speak/speakList")
    c_2<BaseGenericModel<NetDownloadUrlModel>> getDownloadUrlList(@Body BaseParams<TopicIdTypeParams> baseNetParams);

    /**
     * 批量课程更新接口
     */
    @POST("/v1/download/checkTopicStatus")
    c_2<BaseGenericModel<NetStatusList>> audiosUpdate(@Body BaseParams<TopicIdTimestampList> baseNetParams);

    /**
     * 新批量课程更新接口
     */
    @POST("v2/speak/speakList")
    c_2<BaseGenericModel<NetDownloadUrlModel>> topicAudiosUpdate(@Body BaseParams<NetTopicIdTypeTImePage> baseNetParams);

    /**
     * 批量获取渠道信息（下载时候显示用）
     */
    @POST("/v1/channel/findChannelByTopicIds")
    c_2<BaseGenericModel<INetChannelDownloadTopicModel>> db7Compat(@Body BaseParams<TopicIdsList> topicIdsListBaseNetParams);

    /**
     * 下载相关接口
     */
    @Streaming
    @GET
    c_2<ac> downloadObsv(@Url String url);

    /**
     * 下载音频url
     */
    @Streaming
    @GET
    c_2<ac> downloadObsv(@Header("referer") String referer, @Url String url);

    /**
     * 下载音频url
     */
    @Streaming
    @GET
    c_2<ac> downloadObsvResume(@Url String url, @Header("RANGE") String startPosition);

    /**
     * 下载音频url
     */
    @GET
    Call<ac> downloadCall(@Url String url);
}
