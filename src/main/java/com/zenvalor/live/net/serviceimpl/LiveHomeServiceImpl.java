/*
 * Builds the HTTP calls behind the live room home page: room info, the topic-creation count,
 * following a room, topic, channel and feed lists, a menu-show report and the getQlLive list. Each
 * method wraps its arguments in a params object inside BaseParams. It then calls an API proxy from
 * the shared BaseRetrofitClient instance and composes the reply with RxUtil.handleResult() to get
 * a typed Observable. Each proxy is created lazily on first use and then kept. mLiveApis is shared
 * by three methods, so whichever of them runs first creates it.
 */
package com.zenvalor.live.net.serviceimpl;

import com.zenvalor.live.model.NetListString;
import com.zenvalor.live.model.live.ChannelInitModel;
import com.zenvalor.live.model.live.FeedListModel;
import com.zenvalor.live.model.live.LiveInfoBean;
import com.zenvalor.live.model.live.LivePushTimesBean;
import com.zenvalor.live.model.log.LogModel;
import com.zenvalor.live.model.topiclist.TopicListModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.params.AttentionLiveParams;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.ChannelListForTagIdParams;
import com.zenvalor.live.net.params.InfoByLiveParams;
import com.zenvalor.live.net.params.ListByLiveParams;
import com.zenvalor.live.net.params.LiveFeedParams;
import com.zenvalor.live.net.params.LiveMenuShowParam;
import com.zenvalor.live.net.params.NoDataParams;
import com.zenvalor.live.net.params.TopicTimesParams;
import com.zenvalor.live.net.apiservice.IAttentionApis;
import com.zenvalor.live.net.apiservice.IChannelApis;
import com.zenvalor.live.net.apiservice.IDynamicApis;
import com.zenvalor.live.net.apiservice.ILiveApis;
import com.zenvalor.live.net.apiservice.IPushApis;
import com.zenvalor.live.net.apiservice.ITopicApis;
import com.zenvalor.live.util.RxUtil;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间http请求相关接口
 */
public class LiveHomeServiceImpl {

    /**
     * Fixed page size sent only by getTopicListByLiveId; the channel and feed list methods take
     * their page size from the caller instead.
     */
    private final int PAGE_SIZE = 20;

    /**
     * Shared by tryInitLiveHome, tryAttentionLive and menuShow, and stays null until one of them
     * runs.
     */
    private ILiveApis mLiveApis;

    /**
     * Stays null until tryGetCreateTopicTimes first runs.
     */
    private IPushApis mPushApis;

    private ITopicApis mTopicApis;

    private IChannelApis mChannelApis;

    private IDynamicApis mDynamicApis;

    /**
     * Package-private, unlike the other proxies, and created on the first getQlLive call.
     */
    IAttentionApis apis;


    /**
     * 获取直播间信息
     *
     * @param liveId 直播间ID
     */
    public Observable<LiveInfoBean> tryInitLiveHome(String liveId, String userId) {
        // Create the proxy only once and reuse it on later calls; without this null check the call
        // below would throw a NullPointerException on first use.
        if (mLiveApis == null) {
            mLiveApis = BaseRetrofitClient.getInstance().create(ILiveApis.class);
        }
        // Both ids go into the request. The settings and new-room services call the same
        // getLiveInfo endpoint with the one-argument InfoByLiveParams, which carries only the live
        // id.
        InfoByLiveParams params = new InfoByLiveParams(liveId, userId);
        BaseParams<InfoByLiveParams> baseParams = new BaseParams<>(params);
        return mLiveApis.getLiveInfo(baseParams).compose(RxUtil.handleResult());
    }

    /**
     * 查询讲师可发起专题次数
     */
    public Observable<LivePushTimesBean> tryGetCreateTopicTimes(String liveId) {
        if (mPushApis == null) {
            mPushApis = BaseRetrofitClient.getInstance().create(IPushApis.class);
        }
        // The first argument is null and the literal "create" is fixed, the same request that
        // NewLiveServiceImpl.getCreateTopicTimes sends.
        TopicTimesParams params = new TopicTimesParams(null, liveId, "create");
        BaseParams<TopicTimesParams> baseParams = new BaseParams<>(params);
        return mPushApis.getTopicPushTimes(baseParams).compose(RxUtil.handleResult());
    }

    /**
     * 关注某个老师
     */
    public Observable<Object> tryAttentionLive(String liveId, String userId) {
        if (mLiveApis == null) {
            mLiveApis = BaseRetrofitClient.getInstance().create(ILiveApis.class);
        }
        AttentionLiveParams params = new AttentionLiveParams(liveId, userId);
        BaseParams<AttentionLiveParams> baseParams = new BaseParams<>(params);
        return mLiveApis.attentionLive(baseParams).compose(RxUtil.handleResult());
    }

    /**
     * 获取topic列表（主页用）
     */
    public Observable<TopicListModel> getTopicListByLiveId(String liveId, int page, int tagId) {
        if (mTopicApis == null) {
            mTopicApis = BaseRetrofitClient.getInstance().create(ITopicApis.class);
        }
        // Combines the caller's page with the fixed PAGE_SIZE, so page 3 is sent as
        // ListByLiveParams(liveId, 3, 20).
        ListByLiveParams params = new ListByLiveParams(liveId, page, PAGE_SIZE);
        BaseParams<ListByLiveParams> baseParams = new BaseParams<>(params);
        return mTopicApis.getTopicListByLiveId(baseParams).compose(RxUtil.handleResult());
    }

    /**
     * 获取频道列表（主页用）
     *
     * @param liveId   直播间ID
     * @param page     页数
     * @param pageSize 每页数量
     * @param tagId    标签ID
     */
    public Observable<ChannelInitModel> getChannelListByLiveId(String liveId, int page, int pageSize, long tagId) {
        if (mChannelApis == null) {
            mChannelApis = BaseRetrofitClient.getInstance().create(IChannelApis.class);
        }
        // Unlike the topic list, the page size comes from the caller, and tagId is a long passed
        // straight through.
        ChannelListForTagIdParams params = new ChannelListForTagIdParams(liveId, page, pageSize, tagId);
        BaseParams<ChannelListForTagIdParams> baseParams = new BaseParams<>(params);
        return mChannelApis.channelList(baseParams).compose(RxUtil.handleResult());
    }

    /**
     * 获取直播间动态
     *
     * @param page      当前页
     * @param pageSize  每页显示数量
     * @param timeStamp 时间戳
     */
    public Observable<FeedListModel> getLiveFeed(int page, int pageSize, String timeStamp) {
        if (mDynamicApis == null) {
            mDynamicApis = BaseRetrofitClient.getInstance().create(IDynamicApis.class);
        }
        // A new list is built on each call and always holds "topic", "homework" and "channel" in
        // that order; callers cannot change which kinds are requested.
        List<String> typeList = new ArrayList<>();
        typeList.add("topic");
        typeList.add("homework");
        typeList.add("channel");
        LiveFeedParams params = new LiveFeedParams(page, pageSize, timeStamp, typeList);
        return mDynamicApis.getLiveFeed(new BaseParams<>(params)).compose(RxUtil.handleResult());
    }

    public Observable<LogModel> menuShow(String liveId, String userId) {
        if (mLiveApis == null) {
            mLiveApis = BaseRetrofitClient.getInstance().create(ILiveApis.class);
        }
        // Uses the same lazily created mLiveApis as tryInitLiveHome. The reply is typed as
        // LogModel, the same model that LogServiceImpl.postLogs returns.
        LiveMenuShowParam param = new LiveMenuShowParam(liveId, userId);
        return mLiveApis.liveMenuShow(new BaseParams<>(param)).compose(RxUtil.handleResult());
    }

    public Observable<NetListString> getQlLive() {
        if (apis == null) {
            apis = BaseRetrofitClient.getInstance().create(IAttentionApis.class);
        }
        // The request carries a NoDataParams instance in BaseParams, so no caller values are sent.
        return apis.getQlLive(new BaseParams<>(new NoDataParams())).compose(RxUtil.handleResult());
    }


}
