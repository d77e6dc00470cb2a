/*
 * Retrofit endpoints for downloaded audio: JSON POSTs that list or check the user's audio and
 * topics, and GETs that fetch files from full URLs. Observable methods send nothing until
 * subscribed, and streamed bodies are not buffered, so the caller must read and close them.
 */
package com.zenvalor.live.net.apiservice;

import okhttp3.ResponseBody;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.NetDownloadUrlModel;
import com.zenvalor.live.model.NetStatusList;
import com.zenvalor.live.model.NetTopicIdTypeTImePage;
import com.zenvalor.live.model.TopicIdTimestampList;
import com.zenvalor.live.model.TopicIdsList;
import com.zenvalor.live.model.channel.INetChannelDownloadTopicModel;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.TopicIdTypeParams;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface IDownloadApis {

    /**
     * 获取当前用户下载的音频数据
     */
    @POST("v1/speak/speakList")
    Observable<BaseBean<NetDownloadUrlModel>> getDownloadUrlList(@Body BaseParams<TopicIdTypeParams> baseParams);

    @POST("v2/speak/speakList")
    Observable<BaseBean<NetDownloadUrlModel>> topicAudiosUpdate(@Body BaseParams<NetTopicIdTypeTImePage> baseParams);

    @POST("/v1/download/checkTopicStatus")
    Observable<BaseBean<NetStatusList>> audiosUpdate(@Body BaseParams<TopicIdTimestampList> baseParams);

    @POST("/v1/channel/findChannelByTopicIds")
    Observable<BaseBean<INetChannelDownloadTopicModel>> db7Compat(@Body BaseParams<TopicIdsList> baseParams);

    /**
     * range is sent as the RANGE header, so "bytes=1024-" asks for the file from byte 1024 onward;
     * Retrofit leaves a null header value out, which turns this into a plain full GET.
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadObsvResume(@Url String fileUrl, @Header("RANGE") String range);

    /**
     * The value passed as anchorId goes out as the referer header; Java picks between this and the
     * one-argument overload by argument count.
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadObsv(@Header("referer") String anchorId, @Url String fileUrl);

    @Streaming
    @GET
    Observable<ResponseBody> downloadObsv(@Url String fileUrl);

    @GET
    Call<ResponseBody> downloadCall(@Url String fileUrl);
}
