/*
 * One Retrofit POST endpoint for the paged news list. The leading slash in its path makes it
 * resolve from the host root, not under the base URL path.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.news.NewsListBean;
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NewsApis {

    /**
     * 新课资讯分页查询
     */
    @POST("/v1/live/center/newsList")
    Observable<BaseBean<NewsListBean>> newsList(@Body BaseParams baseParams);
}
