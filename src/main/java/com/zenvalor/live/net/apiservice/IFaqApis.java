/*
 * Single Retrofit POST fetching the FAQ list as a FaqListModel wrapped in BaseBean; the request
 * goes out when the Observable is subscribed.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.FaqListModel;
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IFaqApis {

    @POST("v1/faq/list")
    Observable<BaseBean<FaqListModel>> getFaqList(@Body BaseParams params);
}
