package com.zenvalor.live.net.request;

import b.ac;

import d.c_2;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface IVoiceApis {
    /**
     * 下载音频文件
     */
    @Streaming
    @GET
    c_2<ac> downloadAudioFile(@Url String fileUrl);
}
