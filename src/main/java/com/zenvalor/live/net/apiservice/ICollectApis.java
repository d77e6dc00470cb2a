/*
 * Retrofit calls for the collection list and a favorite course list. Both post BaseParams and
 * return an Observable of BaseBean.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.CollectListModel;
import com.zenvalor.live.model.GuessYouLikeModel;
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ICollectApis {
    /**
     * 收藏列表
     *
     * @param baseParams
     * @return
     */
    @POST("v1/coll/list")
    Observable<BaseBean<CollectListModel>> collectList(@Body BaseParams baseParams);

    /**
     * This path has a leading slash, so unlike collectList it resolves from the host root. Its
     * data decodes into GuessYouLikeModel.
     */
    @POST("/v1/live/center/favoriteCourse")
    Observable<BaseBean<GuessYouLikeModel>> getFavoriteCourse(@Body BaseParams params);


}
