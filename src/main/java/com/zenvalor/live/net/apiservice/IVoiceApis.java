package com.zenvalor.live.net.apiservice;

import c.ApiCall;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface IVoiceApis {
    @Streaming
    @GET
    ApiCall<ResponseBody> downloadAudioFile(@Url String url);
}
