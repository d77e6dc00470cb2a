/*
 * GET download from a URL passed per call. The Streaming annotation leaves the body unbuffered, so
 * the subscriber must read it and close it.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface IVoiceApis {
    @Streaming
    @GET
    Observable<ResponseBody> downloadAudioFile(@Url String url);
}
