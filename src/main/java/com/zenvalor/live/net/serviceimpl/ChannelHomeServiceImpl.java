/*
 * Serves the channel home screen. It loads a channel with its first topic page, pages through
 * further topics, reads push counts and pushes, follows a live room, moves or configures topics,
 * handles single purchase, profiles, the share key, group creation and collection. Each method
 * builds a params object, wraps it in BaseParams, calls one of four Retrofit API interfaces and
 * passes the result through RxUtil.handleResult(). Paging state lives in mPage: getChannel resets
 * it and loads page 1, and tryGetTopicList continues from it, so a tryGetTopicList call after
 * getChannel fetches page 2 onward; setmPage lets the caller set it directly.
 */
package com.zenvalor.live.net.serviceimpl;

import com.zenvalor.live.model.ChannelGroupModel;
import com.zenvalor.live.model.StateModel;
import com.zenvalor.live.model.channel.ChannelPushTimesModel;
import com.zenvalor.live.model.channel.ChannelShareKeyModel;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.model.channel.NewChannelProfileListModel;
import com.zenvalor.live.model.channel.NewChannelProfileModel;
import com.zenvalor.live.model.live.LivePushTimesBean;
import com.zenvalor.live.model.topiclist.CollectionModel;
import com.zenvalor.live.model.topiclist.TopicListModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.params.AttentionLiveParams;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.ChannelIntroParams;
import com.zenvalor.live.net.params.ChannelModelParams;
import com.zenvalor.live.net.params.ChannelTopicParams;
import com.zenvalor.live.net.params.InfoByChannelParams;
import com.zenvalor.live.net.params.SaveProfilesParams;
import com.zenvalor.live.net.params.TopicManagerParams;
import com.zenvalor.live.net.params.TopicSingleBuyParams;
import com.zenvalor.live.net.params.TopicSwitchParams;
import com.zenvalor.live.net.params.TopicTimesParams;
import com.zenvalor.live.net.apiservice.IChannelApis;
import com.zenvalor.live.net.apiservice.ILiveApis;
import com.zenvalor.live.net.apiservice.IPushApis;
import com.zenvalor.live.net.apiservice.ITopicApis;
import com.zenvalor.live.util.RxUtil;

import rx.functions.Func1;
import rx.functions.Func2;
import rx.Observable;

import java.util.List;

/**
 * @describe 频道首页相关的数据逻辑实现
 */
public class ChannelHomeServiceImpl {

    //一页请求的条数
    public static final int PAGE_SIZE = 20;

    private IChannelApis mChannelApis;
    private IPushApis mPushApis;
    private ILiveApis mLiveApis;
    private ITopicApis mTopicApis;

    /**
     * Next topic page to request, starting at 1. getChannel resets it, each successful topic fetch
     * advances it, and setmPage can overwrite it.
     */
    private int mPage = 1;

    public void setmPage(int mPage) {
        this.mPage = mPage;
    }

    public ChannelHomeServiceImpl() {
        mChannelApis = BaseRetrofitClient.getInstance().create(IChannelApis.class);
        mPushApis = BaseRetrofitClient.getInstance().create(IPushApis.class);
        mLiveApis = BaseRetrofitClient.getInstance().create(ILiveApis.class);
        mTopicApis = BaseRetrofitClient.getInstance().create(ITopicApis.class);
    }

    /**
     * 获取频道
     */
    public Observable<NewChannelHomeModel> getChannel(String channelId, String userId, String liveId) {
        InfoByChannelParams params = new InfoByChannelParams(channelId, userId, liveId);

        // Resetting before topicListParams is built makes the bundled topic list always page 1,
        // whatever paging happened before.
        mPage = 1;
        ChannelModelParams topicListParams = new ChannelModelParams(channelId, mPage, PAGE_SIZE);
        Observable<NewChannelHomeModel> channelInfoCallBack = mChannelApis.getChannel(new BaseParams<>(params))
                .compose(RxUtil.handleResult());
        Observable<TopicListModel> topicListCallBack = mChannelApis.getTopicListByChannelId(new BaseParams<>(topicListParams))
                .compose(RxUtil.handleResult());

        // zip waits for both requests and emits one combined model; if either fails, the result
        // fails and mPage stays at 1. On success mPage becomes 2, so the next tryGetTopicList call
        // fetches page 2.
        Observable<NewChannelHomeModel> callback = Observable.zip(channelInfoCallBack, topicListCallBack,
                new Func2<NewChannelHomeModel, TopicListModel, NewChannelHomeModel>() {
                    @Override
                    public NewChannelHomeModel call(NewChannelHomeModel channelHomeModel, TopicListModel topicListModel) {
                        mPage++;
                        // The topic page is attached to the channel model so the caller receives
                        // both in one object.
                        channelHomeModel.setTopicListModel(topicListModel);
                        return channelHomeModel;
                    }
                });

        return callback;
    }

    /**
     * 尝试获取分类的列表
     */
    public Observable<TopicListModel> tryGetTopicList(String channelId) {
        // Sends the current mPage, read at call time. For example, after getChannel succeeds this
        // sends page 2 and, on success, leaves mPage at 3.
        ChannelModelParams params = new ChannelModelParams(channelId, mPage, PAGE_SIZE);

        return mChannelApis.getTopicListByChannelId(new BaseParams<>(params))
                .compose(RxUtil.handleResult())
                .map(new Func1<TopicListModel, TopicListModel>() {
                    @Override
                    public TopicListModel call(TopicListModel s) {
                        // Advanced only on an emitted result, so a failed page is requested again
                        // on the next call.
                        mPage++;
                        return s;
                    }
                });
    }


    /**
     * 尝试进行推送次数的获取
     */
    public Observable<LivePushTimesBean> getCreateTopicTimes(String channelId, String operatorType) {
        // The third argument is fixed to "create"; operatorType and channelId are passed to the
        // params constructor in that order.
        TopicTimesParams channelParams = new TopicTimesParams(operatorType, channelId, "create");
        return mPushApis.getTopicPushTimes(new BaseParams<>(channelParams))
                .compose(RxUtil.handleResult());
    }

    /**
     * 尝试获取频道的剩余推送次数
     */
    public Observable<ChannelPushTimesModel> getPushTimes(String channelId) {
        // Only the channel id is set here, through the one-argument InfoByChannelParams
        // constructor, which push, share key and group creation also use.
        InfoByChannelParams params = new InfoByChannelParams(channelId);
        return mPushApis.getChannelPushTimes(new BaseParams<>(params))
                .compose(RxUtil.handleResult());
    }

    /**
     * 尝试进行频道的推送
     */
    public Observable<Object> tryPushChannel(String channelId) {
        InfoByChannelParams channelParams = new InfoByChannelParams(channelId);

        return mPushApis.pushChannel(new BaseParams<>(channelParams))
                .compose(RxUtil.handleResult());
    }

    /**
     * 尝试关注直播
     */
    public Observable<Object> tryAttentionLive(String liveId, String channelId) {
        // Goes through the live API rather than the channel API.
        AttentionLiveParams params = new AttentionLiveParams(liveId, channelId);

        return mLiveApis.attentionLive(new BaseParams<>(params))
                .compose(RxUtil.handleResult());
    }


    /**
     * 尝试将一个分类移出某个频道
     */
    public Observable<StateModel> tryMoveTopicOutOfChannel(String topicId) {
        // Only the topic id is filled in; no channel id is set on these params.
        TopicManagerParams topicManagerParams = new TopicManagerParams();
        topicManagerParams.setTopicId(topicId);

        return mChannelApis.moveOutChannel(new BaseParams<>(topicManagerParams))
                .compose(RxUtil.handleResult());
    }


    /**
     * 尝试进行收费和免费的切换
     */
    public Observable<StateModel> tryUpdateChannelFreeOrPay(String status, String topicId, String price) {
        // Status, the price argument (through setType) and the topic id fill one
        // ChannelTopicParams that is sent to the topicSetting endpoint.
        ChannelTopicParams params = new ChannelTopicParams();
        params.setStatus(status);
        params.setType(price);
        params.setTopicId(topicId);

        return mChannelApis.topicSetting(new BaseParams<>(params))
                .compose(RxUtil.handleResult());
    }

    /**
     * 进行分类的单片购买
     */
    public Observable<Object> singleBuy(String channelId, String topicId, String type) {
        // The params constructor takes the topic id first, then the channel id and type, unlike
        // this method's parameter order.
        TopicSingleBuyParams topicParams = new TopicSingleBuyParams(topicId, channelId, type);
        return mTopicApis.singleBuy(new BaseParams<>(topicParams))
                .compose(RxUtil.handleResult());
    }

    /**
     * 获取频道Profile
     */
    public Observable<NewChannelProfileListModel> getProfiles(String channelId, String type) {
        ChannelIntroParams params = new ChannelIntroParams(channelId, type);
        return mChannelApis.getNewProfiles(new BaseParams<>(params))
                .compose(RxUtil.handleResult());
    }

    /**
     * 保存频道Profile
     */
    public Observable<NewChannelProfileListModel> saveProfiles(String groupId, String channelId, List<NewChannelProfileModel> channelProfileModels) {
        // The whole profile list is sent together with the group and channel ids, and the response
        // is a profile list model.
        SaveProfilesParams params = new SaveProfilesParams(groupId, channelId, channelProfileModels);
        return mChannelApis.saveProfiles(new BaseParams<>(params))
                .compose(RxUtil.handleResult());
    }

    public Observable<Object> updateTopicMessage(String topicId, String name) {
        TopicManagerParams params = new TopicManagerParams(topicId, name);
        return mTopicApis.updateTopic(new BaseParams<>(params))
                .compose(RxUtil.handleResult());
    }

    public Observable<Object> downloadSwitch(String topicId, String status) {
        // Uses the shared topicSwitch endpoint with the switch name fixed to "download"; status is
        // passed through unchanged.
        TopicSwitchParams params = new TopicSwitchParams(topicId, status, "download");
        return mTopicApis.topicSwitch(new BaseParams<>(params))
                .compose(RxUtil.handleResult());
    }
    public Observable<ChannelShareKeyModel> getChannelShareKey(String channelId) {
        // This method and channelCreateGroup both send only the channel id.
        return mChannelApis.getChannelShareKey(new BaseParams<>(new InfoByChannelParams(channelId)))
                .compose(RxUtil.handleResult());
    }
     public Observable<ChannelGroupModel> channelCreateGroup(String channelId) {
        return mChannelApis.channelCreateGroup(new BaseParams<>(new InfoByChannelParams(channelId)))
                .compose(RxUtil.handleResult());
    }

    public Observable<StateModel> addCollection(String channelId) {
        // Collection requests carry the channel id as businessId and a type fixed to "channel";
        // removeCollection builds the same object for the remove endpoint.
        CollectionModel collectionModel = new CollectionModel();
        collectionModel.setBusinessId(channelId);
        collectionModel.setType("channel");
        return mTopicApis.addCollection(new BaseParams<>(collectionModel))
                .compose(RxUtil.handleResult());
    }

    public Observable<StateModel> removeCollection(String channelId) {
        CollectionModel collectionModel = new CollectionModel();
        collectionModel.setBusinessId(channelId);
        collectionModel.setType("channel");
        return mTopicApis.removeCollection(new BaseParams<>(collectionModel))
                .compose(RxUtil.handleResult());
    }
}
