/*
 * Retrofit interface for offline audio. Typed POST calls fetch speak URLs, check topics for
 * updates and look up channels by topic ids, and GET calls fetch the media itself from a full URL
 * given at call time. The POST bodies are typed BaseParams<T>, so the compiler ties each endpoint
 * to its payload class. The streamed downloads hand back a raw ResponseBody, which the subscriber
 * must read and close.
 */
package com.zenvalor.live.net.request;

import okhttp3.ResponseBody;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.NetDownloadUrlModel;
import com.zenvalor.live.model.NetStatusList;
import com.zenvalor.live.model.NetTopicIdTypeTImePage;
import com.zenvalor.live.model.TopicIdTimestampList;
import com.zenvalor.live.model.TopicIdsList;
import com.zenvalor.live.model.channel.INetChannelDownloadTopicModel;
import com.zenvalor.live.net.data.BaseParams;
import com.zenvalor.live.net.data.TopicIdTypeParams;

import rx.Observable;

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
    Observable<BaseGenericModel<NetDownloadUrlModel>> getDownloadUrlList(@Body BaseParams<TopicIdTypeParams> baseNetParams);

    /**
     * 批量课程更新接口
     */
    @POST("/v1/download/checkTopicStatus")
    Observable<BaseGenericModel<NetStatusList>> audiosUpdate(@Body BaseParams<TopicIdTimestampList> baseNetParams);

    /**
     * 新批量课程更新接口
     */
    @POST("v2/speak/speakList")
    Observable<BaseGenericModel<NetDownloadUrlModel>> topicAudiosUpdate(@Body BaseParams<NetTopicIdTypeTImePage> baseNetParams);

    /**
     * 批量获取渠道信息（下载时候显示用）
     */
    @POST("/v1/channel/findChannelByTopicIds")
    Observable<BaseGenericModel<INetChannelDownloadTopicModel>> db7Compat(@Body BaseParams<TopicIdsList> topicIdsListBaseNetParams);

    /**
     * 下载相关接口
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadObsv(@Url String url);

    /**
     * 下载音频url
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadObsv(@Header("referer") String referer, @Url String url);

    /**
     * 下载音频url
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadObsvResume(@Url String url, @Header("RANGE") String startPosition);

    /**
     * 下载音频url
     */
    @GET
    Call<ResponseBody> downloadCall(@Url String url);
}
