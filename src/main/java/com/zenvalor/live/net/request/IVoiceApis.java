/*
 * Downloads an audio file from the absolute URL passed through @Url; @Streaming leaves the body
 * unbuffered for the caller to read.
 */
package com.zenvalor.live.net.request;

import okhttp3.ResponseBody;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface IVoiceApis {
    /**
     * 下载音频文件
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadAudioFile(@Url String fileUrl);
}
