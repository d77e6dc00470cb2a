/*
 * Retrofit endpoints for the live center's tag titles, tag list and subscription saving, each
 * posting a BaseParams body.
 */
package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.LiveCenterModel;
import com.zenvalor.live.model.LiveCenterTitleListModel;
import com.zenvalor.live.net.data.BaseParams;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ILiveCenterApis {


    @POST("v1/tag/center-list")
    Observable<BaseGenericModel<LiveCenterTitleListModel>> getTitle(@Body BaseParams params);

    /**
     * This is v1 of tag/list, decoded as LiveCenterModel. IHomePageApis.getLabelModels calls v2 of
     * the same path with a different model.
     */
    @POST("v1/tag/list")
    Observable<BaseGenericModel<LiveCenterModel>> getLiveCenterList(@Body BaseParams params);


    /**
     * A change to the v1/tag/save reply reaches both this method and IHomePageApis.saveLabel.
     */
    @POST("v1/tag/save")
    Observable<BaseGenericModel<Object>> saveSubscription(@Body BaseParams params);





}
