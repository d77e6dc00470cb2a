/*
 * Loads the FAQ list by POSTing BaseParams to v1/faq/list; the reply arrives as FaqListModel
 * wrapped in BaseGenericModel.
 */
package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.FaqListModel;
import com.zenvalor.live.net.data.BaseParams;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IFaqApis {

    // ~~~~~~~~~~~faq

    @POST("v1/faq/list")
    Observable<BaseGenericModel<FaqListModel>> getFaqList(@Body BaseParams body);

}
