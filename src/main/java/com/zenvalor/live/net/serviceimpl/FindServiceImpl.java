/*
 * Loads the discovery screen's data: rankings, tags, recommendations and topics now playing, plus
 * a follow action for a live room. The ranking, tag and playing requests carry an empty
 * NoDataParams body, and recommendations send a fixed 1 with the requested size. Three Retrofit
 * interfaces are created once in the constructor, and each call goes through
 * RxUtil.handleResult().
 */
package com.zenvalor.live.net.serviceimpl;

import com.zenvalor.live.model.find.BigClassifyModel;
import com.zenvalor.live.model.find.RankListModel;
import com.zenvalor.live.model.find.RecommendListModel;
import com.zenvalor.live.model.homepage.NetPlayingTopicBrifModel;
import com.zenvalor.live.model.homepage.PlayingTopicBrifModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.params.AttentionLiveParams;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.NoDataParams;
import com.zenvalor.live.net.params.RecommendParams;
import com.zenvalor.live.net.apiservice.IFindApis;
import com.zenvalor.live.net.apiservice.IHomePageApis;
import com.zenvalor.live.net.apiservice.ILiveApis;
import com.zenvalor.live.util.RxUtil;

import rx.functions.Func1;
import rx.Observable;

import java.util.List;

/**
 * @describe 发现模块data层逻辑实现
 */
public class FindServiceImpl {

    /**
     * Discovery endpoints; liveApis and mHomePageApis serve the follow action and the playing
     * list.
     */
    IFindApis findApis;

    ILiveApis liveApis;

    IHomePageApis mHomePageApis;

    public FindServiceImpl() {
        findApis = BaseRetrofitClient.getInstance().create(IFindApis.class);
        liveApis = BaseRetrofitClient.getInstance().create(ILiveApis.class);
        mHomePageApis = BaseRetrofitClient.getInstance().create(IHomePageApis.class);
    }

    /**
     * 获取排行的笔记笔记的数据
     */
    public Observable<RankListModel> getRankList() {

        // No request fields are needed, so an empty params object fills the BaseParams body.
        NoDataParams depotParams = new NoDataParams();

        return findApis.getRankList(new BaseParams<>(depotParams))
                .compose(RxUtil.handleResult());
    }

    /**
     * 获取标签的笔记数据
     */
    public Observable<BigClassifyModel> getTagList() {

        NoDataParams depotParams = new NoDataParams();
        return findApis.getTagList(new BaseParams<>(depotParams))
                .compose(RxUtil.handleResult());
    }


    /**
     * 获取推荐内容的数据
     */
    public Observable<RecommendListModel> getRecommendList(int size) {

        // Only the size varies; the first constructor argument is always 1.
        RecommendParams depotParams = new RecommendParams(1, size);

        return findApis.getRecommendList(new BaseParams<>(depotParams))
                .compose(RxUtil.handleResult());

    }


    /**
     * 获取直播关注
     */
    public Observable<Object> attentionLive(String liveId, String operatorType) {
        // operatorType is passed as the second AttentionLiveParams argument, the slot that
        // ChannelHomeServiceImpl fills with a channel id.
        AttentionLiveParams depotParams = new AttentionLiveParams(liveId, operatorType);
        return liveApis.attentionLive(new BaseParams<>(depotParams))
                .compose(RxUtil.handleResult());
    }


    /**
     * Fetches the playing topics from the home page API and emits only the list from
     * getDataList(), not the wrapper model.
     */
    public Observable<List<PlayingTopicBrifModel>> getPlayingData() {

        NoDataParams depotParams = new NoDataParams();

        return mHomePageApis.getPlayingModels(new BaseParams<>(depotParams))
                .compose(RxUtil.handleResult())
                .map(new Func1<NetPlayingTopicBrifModel, List<PlayingTopicBrifModel>>() {
                    @Override
                    public List<PlayingTopicBrifModel> call(NetPlayingTopicBrifModel playingModels) {
                        return playingModels.getDataList();
                    }
                });
    }

}
