/*
 * Retrofit interface that fetches whatever full URL the caller passes and returns the raw,
 * unparsed response body.
 */
package com.zenvalor.live.net.request;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * 文件下载
 */

public interface DownloadApis {
    @GET
    Call<ResponseBody> download(@Url String url);
}
