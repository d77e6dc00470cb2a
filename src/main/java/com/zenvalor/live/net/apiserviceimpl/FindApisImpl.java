/*
 * Wraps three Retrofit service interfaces for the discover screens: ranking list, tag list, topic
 * recommendations, following a live room, and the currently playing topics. Each method builds its
 * request body inside a BaseParams envelope, calls the matching service method and composes
 * RxUtil.handleResult with the model type the caller expects. The three service proxies are
 * created once per instance from the shared BaseRetrofitClient singleton. The class keeps no other
 * state, so its calls can go in any order.
 */
package com.zenvalor.live.net.apiserviceimpl;

import rx.functions.Func1;
import rx.Observable;

import com.zenvalor.live.model.find.BigClassifyModel;
import com.zenvalor.live.model.find.RankListModel;
import com.zenvalor.live.model.find.RecommendListModel;
import com.zenvalor.live.model.homepage.NetPlayingTopicBrifModel;
import com.zenvalor.live.model.homepage.PlayingTopicBrifModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IFindApis;
import com.zenvalor.live.net.apiservice.IHomePageApis;
import com.zenvalor.live.net.apiservice.ILiveApis;
import com.zenvalor.live.net.params.AttentionLiveParams;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.NoDataParams;
import com.zenvalor.live.net.params.RecommendParams;
import com.zenvalor.live.util.RxUtil;

import java.util.List;

public class FindApisImpl {
    IFindApis findApis = BaseRetrofitClient.getInstance().create(IFindApis.class);

    ILiveApis liveApis = BaseRetrofitClient.getInstance().create(ILiveApis.class);

    IHomePageApis mHomePageApis = BaseRetrofitClient.getInstance().create(IHomePageApis.class);

    /**
     * 获取排行榜列表
     */
    public Observable<RankListModel> getRankList() {
        // Endpoints that take no arguments still get a BaseParams envelope, here around an empty
        // NoDataParams.
        BaseParams<NoDataParams> param = new BaseParams<>(new NoDataParams());
        return findApis.getRankList(param).compose(RxUtil.<RankListModel>handleResult());
    }


    /**
     * 获取标签列表
     */
    public Observable<BigClassifyModel> getTagList() {
        BaseParams<NoDataParams> param = new BaseParams<>(new NoDataParams());
        return findApis.getTagList(param).compose(RxUtil.<BigClassifyModel>handleResult());
    }

    /**
     * 获取专题推荐列表
     */
    public Observable<RecommendListModel> getRecommendList(int versionId) {
        // The first RecommendParams argument is fixed at 1, so only versionId varies from call to
        // call.
        RecommendParams recommendParams = new RecommendParams(1, versionId);
        BaseParams<RecommendParams> param = new BaseParams<>(recommendParams);
        return findApis.getRecommendList(param).compose(RxUtil.<RecommendListModel>handleResult());

    }

    /**
     * 关注直播间
     * @param liveId 直播间Id
     */
    public Observable<Object> attentionLive(String liveId,String userId){
        AttentionLiveParams attentionLiveParams = new AttentionLiveParams(liveId,userId);
        BaseParams<AttentionLiveParams> attentionLiveParamsBaseParams = new BaseParams<>(attentionLiveParams);
        // No type witness is given to handleResult here, so it is inferred from the
        // Observable<Object> return type and the caller gets an untyped result.
        return liveApis.attentionLive(attentionLiveParamsBaseParams).compose(RxUtil.handleResult());
    }

    public Observable<List<PlayingTopicBrifModel>> getPlayingData() {
        BaseParams<NoDataParams> param = new BaseParams<>(new NoDataParams());
        // The response is first unwrapped to NetPlayingTopicBrifModel and then mapped to its data
        // list, so subscribers receive only the list. Whatever getDataList returns, including
        // null, is emitted as is.
        return mHomePageApis.getPlayingModels(param).compose(RxUtil.<NetPlayingTopicBrifModel>handleResult()).map(new Func1<NetPlayingTopicBrifModel, List<PlayingTopicBrifModel>>() {
            @Override
            public List<PlayingTopicBrifModel> call(NetPlayingTopicBrifModel model) {
                return model.getDataList();
            }
        });
    }
}
