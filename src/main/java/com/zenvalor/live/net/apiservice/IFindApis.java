/*
 * Retrofit POSTs for the discovery screens: the rank list, all tagged lives and a recommended
 * theme list.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.find.BigClassifyModel;
import com.zenvalor.live.model.find.RankListModel;
import com.zenvalor.live.model.find.RecommendListModel;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.NoDataParams;
import com.zenvalor.live.net.params.RecommendParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Unlike most services here, the bodies are parameterised, so the compiler fixes each payload: the
 * first two take NoDataParams and the theme list takes RecommendParams.
 */
public interface IFindApis {
    @POST("v1/live/center/rankList")
    Observable<BaseBean<RankListModel>> getRankList(@Body BaseParams<NoDataParams> baseParams);

    @POST("v1/live/center/allTagLives")
    Observable<BaseBean<BigClassifyModel>> getTagList(@Body BaseParams<NoDataParams> baseParams);

    @POST("v1/live/theme/list")
    Observable<BaseBean<RecommendListModel>> getRecommendList(@Body BaseParams<RecommendParams> baseParams);

}
