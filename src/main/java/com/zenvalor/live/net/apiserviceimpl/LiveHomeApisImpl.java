/*
 * Gathers the live-room home requests: room info, remaining push count, following, topic and
 * channel lists, the activity feed, menu display and a NetListString lookup. Unlike the sibling
 * classes, it builds each Retrofit service proxy lazily, on the first method that needs it, and
 * keeps it in a field for later calls. ILiveApis is shared by tryInitLiveHome, tryAttentionLive
 * and menuShow, so whichever of them runs first creates it. Each method then wraps its parameters
 * in BaseParams and composes RxUtil.handleResult with the expected model type.
 */
package com.zenvalor.live.net.apiserviceimpl;

import rx.Observable;

import com.zenvalor.live.model.NetListString;
import com.zenvalor.live.model.live.ChannelInitModel;
import com.zenvalor.live.model.live.FeedListModel;
import com.zenvalor.live.model.live.LiveInfoBean;
import com.zenvalor.live.model.live.LivePushTimesBean;
import com.zenvalor.live.model.log.LogModel;
import com.zenvalor.live.model.topiclist.TopicListModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IAttentionApis;
import com.zenvalor.live.net.apiservice.IChannelApis;
import com.zenvalor.live.net.apiservice.IDynamicApis;
import com.zenvalor.live.net.apiservice.ILiveApis;
import com.zenvalor.live.net.apiservice.IPushApis;
import com.zenvalor.live.net.apiservice.ITopicApis;
import com.zenvalor.live.net.params.AttentionLiveParams;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.ChannelListForTagIdParams;
import com.zenvalor.live.net.params.InfoByLiveParams;
import com.zenvalor.live.net.params.ListByLiveParams;
import com.zenvalor.live.net.params.LiveFeedParams;
import com.zenvalor.live.net.params.LiveMenuShowParam;
import com.zenvalor.live.net.params.NoDataParams;
import com.zenvalor.live.net.params.TopicTimesParams;
import com.zenvalor.live.util.RxUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveHomeApisImpl {
    private final int PAGE_SIZE = 20;

    /**
     * Each service field stays null until a method that uses it runs, and that method's null check
     * is what creates it.
     */
    IAttentionApis apis;
    private ILiveApis mLiveApis;
    private IDynamicApis mDynamicApis;
    private IChannelApis mChannelApis;
    private ITopicApis mTopicApis;
    private IPushApis mPushApis;

    /**
     * 直播首页请求参数
     */
    public Observable<LiveInfoBean> tryInitLiveHome(String liveId, String accessToken) {
        // The proxy is built once here and then reused, so later calls skip BaseRetrofitClient.
        if (mLiveApis == null) {
            mLiveApis = BaseRetrofitClient.getInstance().create(ILiveApis.class);
        }
        // Unlike LiveSettingApisImpl.getLiveById, this request carries the access token alongside
        // the live id.
        InfoByLiveParams infoByLiveParams = new InfoByLiveParams(liveId, accessToken);
        BaseParams<InfoByLiveParams> param = new BaseParams<>(infoByLiveParams);
        return mLiveApis.getLiveInfo(param).compose(RxUtil.<LiveInfoBean>handleResult());
    }

    /**
     * 获取可推送次数
     */
    public Observable<LivePushTimesBean> tryGetCreateTopicTimes(String liveId) {
        if (mPushApis == null) {
            mPushApis = BaseRetrofitClient.getInstance().create(IPushApis.class);
        }
        // The first TopicTimesParams argument is left null and the action is fixed to "create", so
        // only liveId varies between calls.
        TopicTimesParams topicTimesParams = new TopicTimesParams(null, liveId, "create");
        BaseParams<TopicTimesParams> param = new BaseParams<>(topicTimesParams);


        return mPushApis.getTopicPushTimes(param).compose(RxUtil.<LivePushTimesBean>handleResult());
    }

    /**
     * 关注直播间
     * @param liveId 直播间Id
     */
    public Observable<Object> tryAttentionLive(String liveId, String userId){
        if (mLiveApis == null) {
            mLiveApis = BaseRetrofitClient.getInstance().create(ILiveApis.class);
        }
        AttentionLiveParams attentionLiveParams = new AttentionLiveParams(liveId, userId);
        BaseParams<AttentionLiveParams> attentionLiveParamsBaseParams = new BaseParams<>(attentionLiveParams);
        // handleResult has no type witness here, so it is inferred as Object from the method's
        // return type.
        return mLiveApis.attentionLive(attentionLiveParamsBaseParams).compose(RxUtil.handleResult());
    }

    /**
     * 获取直播话题接口
     */
    public Observable<TopicListModel> getTopicListByLiveId(String liveId, int topicMode, int hasEnd) {
        if (mTopicApis == null) {
            mTopicApis = BaseRetrofitClient.getInstance().create(ITopicApis.class);
        }
        // topicMode and hasEnd are passed straight through as ints, with no range check on this
        // side.
        ListByLiveParams params = new ListByLiveParams(liveId, topicMode, hasEnd);
        BaseParams<ListByLiveParams> param = new BaseParams<>(params);
        return mTopicApis.getTopicListByLiveId(param).compose(RxUtil.<TopicListModel>handleResult());
    }


    /**
     * 获取直播频道接口
     */
    public Observable<ChannelInitModel> getChannelListByLiveId(String liveId, int tag, int pageIndex, long lastTime) {
        if (mChannelApis == null) {
            mChannelApis = BaseRetrofitClient.getInstance().create(IChannelApis.class);
        }
        // All four arguments are forwarded unchanged in ChannelListForTagIdParams. Paging state
        // such as pageIndex and lastTime is kept by the caller, not by this class.
        ChannelListForTagIdParams channelListForTagIdParams = new ChannelListForTagIdParams(liveId, tag, pageIndex, lastTime);
        BaseParams<ChannelListForTagIdParams> param = new BaseParams<>(channelListForTagIdParams);
        return mChannelApis.channelList(param).compose(RxUtil.<ChannelInitModel>handleResult());
    }

    public Observable<FeedListModel> getLiveFeed(int page, int pageIndex, String from) {
        if (mDynamicApis == null) {
            mDynamicApis = BaseRetrofitClient.getInstance().create(IDynamicApis.class);
        }
        // A new type list is built on every call, so the feed always asks for the same three
        // kinds, topic, homework and channel, in that order. Callers cannot change them through
        // this method.
        List<String> asTypes = new ArrayList<>();
        asTypes.add("topic");
        asTypes.add("homework");
        asTypes.add("channel");
        LiveFeedParams feedParams = new LiveFeedParams(page, pageIndex,
                from, asTypes);
        return mDynamicApis.getLiveFeed(new BaseParams<>(feedParams)).compose(RxUtil.<FeedListModel>handleResult());
    }

    public Observable<LogModel> menuShow(String liveId, String type) {
        // This checks the same ILiveApis field as tryInitLiveHome and tryAttentionLive, so no new
        // proxy is made if one of them already built it.
        if (mLiveApis == null) {
            mLiveApis = BaseRetrofitClient.getInstance().create(ILiveApis.class);
        }
        LiveMenuShowParam liveMenuShowParam = new LiveMenuShowParam(liveId, type);
        return mLiveApis.liveMenuShow(new BaseParams<>(liveMenuShowParam)).compose(RxUtil.<LogModel>handleResult());
    }

    public Observable<NetListString> getQlLive(){
        if(apis == null){
            apis = BaseRetrofitClient.getInstance().create(IAttentionApis.class);
        }
        // The request takes no arguments, so only an empty NoDataParams envelope is sent, and the
        // result is typed as NetListString.
        return apis.getQlLive(new BaseParams<>(new NoDataParams())).compose(RxUtil.<NetListString>handleResult());
    }
}
