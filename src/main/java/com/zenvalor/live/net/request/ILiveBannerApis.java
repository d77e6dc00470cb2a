/*
 * Retrofit endpoints that list, delete, reorder and save live banners. The delete, reorder and
 * save calls all decode their replies as LogModel.
 */
package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.live.NewLiveHomeBannerListModel;
import com.zenvalor.live.model.log.LogModel;
import com.zenvalor.live.net.data.BaseParams;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ILiveBannerApis {

    /**
     * Only the list call has its own model, NewLiveHomeBannerListModel; the three write calls
     * below share LogModel.
     */
    @POST("v1/live/banner/list")
    Observable<BaseGenericModel<NewLiveHomeBannerListModel>> getLiveBannerList(@Body BaseParams params);

    @POST("v1/live/banner/delete")
    Observable<BaseGenericModel<LogModel>> deleteLiveBannerListItem(@Body BaseParams params);

    @POST("v1/live/banner/changeSort")
    Observable<BaseGenericModel<LogModel>> changeBannerListSort(@Body BaseParams params);


    @POST("v1/live/banner/saveOrUpdate")
    Observable<BaseGenericModel<LogModel>> saveBanner(@Body BaseParams params);

}
