/*
 * Fetches tag groups, rankings and recommended themes for the live center; the type argument on
 * BaseParams fixes each request body's payload class at compile time.
 */
package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.find.BigClassifyModel;
import com.zenvalor.live.model.find.RankListModel;
import com.zenvalor.live.model.find.RecommendListModel;
import com.zenvalor.live.net.data.BaseParams;
import com.zenvalor.live.net.data.NoDataParams;
import com.zenvalor.live.net.data.RecommendParams;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IFindApis {

    /**
     * The tag and rank calls share the NoDataParams payload type, while getRecommendList needs
     * RecommendParams, so a recommend payload cannot be passed to these two calls.
     */
    @POST("v1/live/center/allTagLives")
    Observable<BaseGenericModel<BigClassifyModel>> getTagList(@Body BaseParams<NoDataParams> baseNetParams);

    @POST("v1/live/center/rankList")
    Observable<BaseGenericModel<RankListModel>> getRankList(@Body BaseParams<NoDataParams> baseNetParams);

    @POST("v1/live/theme/list")
    Observable<BaseGenericModel<RecommendListModel>> getRecommendList(@Body BaseParams<RecommendParams> baseNetParams);

}
