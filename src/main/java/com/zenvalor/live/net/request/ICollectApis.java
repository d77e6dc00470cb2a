/*
 * Fetches the collected-items list by POSTing BaseParams to v1/coll/list; the reply arrives as
 * CollectListModel inside BaseGenericModel.
 */
package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.CollectListModel;
import com.zenvalor.live.net.data.BaseParams;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * CollectApis
 */
public interface ICollectApis {

    @POST("v1/coll/list")
    Observable<BaseGenericModel<CollectListModel>> collectList(@Body BaseParams baseParams);


}
