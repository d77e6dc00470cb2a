/*
 * Loads and edits a channel's home data through four Retrofit services: channel, push, live and
 * topic. getChannel fetches the channel and the first topic page together and merges them into one
 * model. tryGetTopicList then loads the pages after that. Two independent counters track paging,
 * mPage for the normal topic list and invitePage for the invite list. Each counter advances only
 * after a successful response. The remaining methods each wrap one set of parameters in
 * BaseParams, call one endpoint and pass the result through RxUtil.handleResult.
 */
package com.zenvalor.live.net.apiserviceimpl;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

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
import com.zenvalor.live.net.apiservice.IChannelApis;
import com.zenvalor.live.net.apiservice.ILiveApis;
import com.zenvalor.live.net.apiservice.IPushApis;
import com.zenvalor.live.net.apiservice.ITopicApis;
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
import com.zenvalor.live.util.RxUtil;

import java.util.List;

/**
 * 专辑主页话题接口处理
 */
public class ChannelHomeApisImpl {

    /**
     * This is the next topic page for tryGetTopicList. getChannel resets it to 1, and setmPage can
     * move it.
     */
    private int mPage = 1;
    /**
     * This is the next invite-list page. It is separate from mPage, so loading invites does not
     * shift the normal topic paging.
     */
    private int invitePage = 1;
    public static final int PAGE_SIZE = 20;
    /**
     * Invite pages ask for 100 topics at a time, against 20 for the normal list.
     */
    public static int INVITE_PAGE_SIZE = 100;

    /**
     * All four services are created from the same BaseRetrofitClient instance when this object is
     * constructed.
     */
    private IChannelApis mChannelApis = BaseRetrofitClient.getInstance().create(IChannelApis.class);
    private IPushApis mPushApis = BaseRetrofitClient.getInstance().create(IPushApis.class);
    private ILiveApis mLiveApis = BaseRetrofitClient.getInstance().create(ILiveApis.class);
    private ITopicApis mTopicApis = BaseRetrofitClient.getInstance().create(ITopicApis.class);

    /**
     * This lets a caller choose which page tryGetTopicList requests next. For example, setmPage(1)
     * followed by tryGetTopicList reloads the first page.
     */
    public void setmPage(int mPage) {
        this.mPage = mPage;
    }

    /**
     * 获取专辑对应主页
     *
     * @param channelId
     * @return
     */
    public Observable<NewChannelHomeModel> getChannel(String channelId, String userId, String clientVersion) {

        // The three-argument constructor carries userId and clientVersion as well. The push,
        // share-key and group calls below use the channel-id-only constructor.
        InfoByChannelParams params = new InfoByChannelParams(channelId, userId, clientVersion);
        // The reset happens before ChannelModelParams is built, so the topic request inside
        // getChannel always asks for page 1.
        mPage = 1;
        ChannelModelParams channelModelParams = new ChannelModelParams(channelId, mPage, PAGE_SIZE);
        Observable<NewChannelHomeModel> channelModelObservable = mChannelApis.getChannel(new BaseParams<>(params))
                .compose(RxUtil.<NewChannelHomeModel>handleResult());

        Observable<TopicListModel> topicListModelObservable = mChannelApis.getTopicListByChannelId(new BaseParams<>(channelModelParams))
                .compose(RxUtil.<TopicListModel>handleResult());

        // zip waits for both requests and combines their results, and an error in either one fails
        // the returned Observable. The channel model and its topic list therefore arrive together
        // or not at all.
        return Observable.zip(channelModelObservable, topicListModelObservable, new Func2<NewChannelHomeModel, TopicListModel, NewChannelHomeModel>() {
            @Override
            public NewChannelHomeModel call(NewChannelHomeModel channelHomeModel, TopicListModel topicListModel) {
                // mPage becomes 2 only when both requests succeed. If either fails, the next
                // tryGetTopicList asks for page 1 again.
                mPage++;
                // The topic page is stored inside the channel model, so callers get both from one
                // object.
                channelHomeModel.setTopicListModel(topicListModel);
                return channelHomeModel;
            }
        });
    }

    public Observable<TopicListModel> tryGetTopicList(String channelId) {
        // This reads mPage at call time. After getChannel succeeds it is 2, so the first call here
        // loads the second page of 20.
        ChannelModelParams channelModelParams = new ChannelModelParams(channelId, mPage, PAGE_SIZE);
        return mChannelApis.getTopicListByChannelId(new BaseParams<>(channelModelParams))
                .compose(RxUtil.<TopicListModel>handleResult())
                .map(new Func1<TopicListModel, TopicListModel>() {
                    @Override
                    public TopicListModel call(TopicListModel topicListModel) {
                        // The counter advances only on success. Each successful call moves it on
                        // by one, so concurrent calls can request the same page.
                        mPage++;
                        return topicListModel;
                    }
                });
    }

    /**
     * 获取邀请列表
     *
     * @param channelId
     * @return
     */
    public Observable<TopicListModel> getInviteTopicList(String channelId) {
        // This uses the same endpoint as tryGetTopicList, but with its own counter and a page size
        // of 100.
        ChannelModelParams channelModelParams = new ChannelModelParams(channelId, invitePage, INVITE_PAGE_SIZE);
        return mChannelApis.getTopicListByChannelId(new BaseParams<>(channelModelParams))
                .compose(RxUtil.<TopicListModel>handleResult())
                .map(new Func1<TopicListModel, TopicListModel>() {
                    @Override
                    public TopicListModel call(TopicListModel topicListModel) {
                        // For example, the first call asks for page 1, and after it succeeds
                        // invitePage is 2.
                        invitePage++;
                        return topicListModel;
                    }
                });
    }

    /**
     * 获取话题推送次数
     *
     * @param channelId
     * @return
     */
    public Observable<LivePushTimesBean> getCreateTopicTimes(String channelId, String topicId) {
        // The constructor takes topicId first, then channelId, then the fixed value "create". This
        // argument order is the reverse of the method's parameters.
        TopicTimesParams params = new TopicTimesParams(topicId, channelId, "create");
        BaseParams<TopicTimesParams> baseParams = new BaseParams<>(params);
        return mPushApis.getTopicPushTimes(baseParams)
                .compose(RxUtil.<LivePushTimesBean>handleResult());
    }

    /**
     * 获取专辑推送次数
     *
     * @param channelId
     * @return
     */
    public Observable<ChannelPushTimesModel> getPushTimes(String channelId) {
        // Only the channel id is set here. The same one-argument construction is used by
        // tryPushChannel, getChannelShareKey and channelCreateGroup.
        InfoByChannelParams params = new InfoByChannelParams(channelId);
        BaseParams<InfoByChannelParams> baseParams = new BaseParams<>(params);
        return mPushApis.getChannelPushTimes(baseParams)
                .compose(RxUtil.<ChannelPushTimesModel>handleResult());
    }

    /**
     * 推送专辑
     *
     * @param channelId
     * @return
     */
    public Observable<Object> tryPushChannel(String channelId) {
        InfoByChannelParams params = new InfoByChannelParams(channelId);
        BaseParams<InfoByChannelParams> baseParams = new BaseParams<>(params);
        // This sends the push request, while getPushTimes reads the push count. Both use the same
        // parameter shape.
        return mPushApis.pushChannel(baseParams)
                .compose(RxUtil.<Object>handleResult());
    }

    /**
     * @param channelId
     */
    public Observable<Object> tryAttentionLive(String liveId, String channelId) {
        // The live id and the channel id are both passed to the live service's attentionLive
        // endpoint.
        AttentionLiveParams attentionLiveParams = new AttentionLiveParams(liveId, channelId);
        BaseParams<AttentionLiveParams> baseParams = new BaseParams<>(attentionLiveParams);
        return mLiveApis.attentionLive(baseParams)
                .compose(RxUtil.<Object>handleResult());
    }


    /**
     * 将话题移出专辑
     *
     * @param productId
     */
    public Observable<StateModel> tryMoveTopicOutOfChannel(String productId) {
        // This uses the no-argument constructor, so only the topic id is set. The productId
        // argument is sent as the topicId.
        TopicManagerParams managerParams = new TopicManagerParams();
        managerParams.setTopicId(productId);
        BaseParams<TopicManagerParams> baseParams = new BaseParams<>(managerParams);
        return mChannelApis.moveOutChannel(baseParams)
                .compose(RxUtil.<StateModel>handleResult());
    }


    /**
     * 设置专辑内话题免费或付费
     *
     * @param topicId
     */
    public Observable<StateModel> tryUpdateChannelFreeOrPay(String status, String topicId, String type) {
        // Status, type and topic id are set one by one on an empty ChannelTopicParams before it is
        // wrapped.
        ChannelTopicParams managerParams = new ChannelTopicParams();
        managerParams.setStatus(status);
        managerParams.setType(type);
        managerParams.setTopicId(topicId);
        BaseParams<ChannelTopicParams> baseParams = new BaseParams<>(managerParams);
        return mChannelApis.topicSetting(baseParams)
                .compose(RxUtil.<StateModel>handleResult());
    }

    /**
     * 单品话题购买接口
     *
     * @param channelId
     * @param topicId
     * @param status
     */
    public Observable<Object> singleBuy(String channelId, String topicId, String status) {
        // The constructor takes topicId before channelId, which is the reverse of the method's
        // parameter order.
        TopicSingleBuyParams params = new TopicSingleBuyParams(topicId, channelId, status);
        return mTopicApis.singleBuy(new BaseParams<>(params))
                .compose(RxUtil.<Object>handleResult());
    }

    /**
     * 获取课程介绍
     *
     * @param channelId
     * @return
     */
    public Observable<NewChannelProfileListModel> getProfiles(String type, String channelId) {
        // ChannelIntroParams takes channelId first and type second, the reverse of this method's
        // parameters. The type value selects which profile list is read.
        ChannelIntroParams saveProfilesParams = new ChannelIntroParams(channelId, type);
        BaseParams<ChannelIntroParams> introParamsBase = new BaseParams<>(saveProfilesParams);
        return mChannelApis.getNewProfiles(introParamsBase)
                .compose(RxUtil.<NewChannelProfileListModel>handleResult());
    }

    /**
     * 保存课程介绍
     *
     * @param channelId
     * @param list
     * @return
     */
    public Observable<NewChannelProfileListModel> saveProfiles(String type, String channelId, List<NewChannelProfileModel> list) {
        // The whole list of profile models is sent with the channel id and type. The result has
        // the same model type that getProfiles returns.
        SaveProfilesParams saveProfilesParams = new SaveProfilesParams(channelId, type, list);
        BaseParams<SaveProfilesParams> baseParams = new BaseParams<>(saveProfilesParams);
        return mChannelApis.saveProfiles(baseParams)
                .compose(RxUtil.<NewChannelProfileListModel>handleResult());
    }

    /**
     * 更新话题信息
     *
     * @param topicName
     * @return
     */
    public Observable<Object> updateTopicMessage(String topicId, String topicName) {
        // The two-argument TopicManagerParams constructor carries the id and the new name.
        // updateTopic on the topic service receives the result.
        TopicManagerParams params = new TopicManagerParams(topicId, topicName);
        BaseParams<TopicManagerParams> baseParams = new BaseParams<>(params);
        return mTopicApis.updateTopic(baseParams)
                .compose(RxUtil.<Object>handleResult());
    }

    /**
     * 下载开关
     *
     * @param objectId   topicId channelId
     * @param value
     * @return
     */
    public Observable<Object> downloadSwitch(String objectId, String value) {
        // The switch name is fixed to "download". objectId may be a topic id or a channel id, and
        // value is passed unchanged.
        TopicSwitchParams params = new TopicSwitchParams(objectId, value, "download");
        BaseParams<TopicSwitchParams> baseParams = new BaseParams<>(params);
        return mTopicApis.topicSwitch(baseParams)
                .compose(RxUtil.<Object>handleResult());
    }


    /**
     * 获取分享key
     * @param channelId
     * @return
     */
    public Observable<ChannelShareKeyModel> getChannelShareKey(String channelId) {
        // The request body has the same shape as getPushTimes, but it calls a different channel
        // endpoint and returns a ChannelShareKeyModel.
        InfoByChannelParams params = new InfoByChannelParams(channelId);
        BaseParams<InfoByChannelParams> baseParams = new BaseParams<>(params);
        return mChannelApis.getChannelShareKey(baseParams)
               .compose(RxUtil.<ChannelShareKeyModel>handleResult());
    }

    /**
     * 专辑群信息上传
     * @param channelId
     * @return
     */
    public Observable<ChannelGroupModel> channelCreateGroup(String channelId) {
        // This needs only the channel id, and the result comes back as a ChannelGroupModel.
        InfoByChannelParams params = new InfoByChannelParams(channelId);
        BaseParams<InfoByChannelParams> baseParams = new BaseParams<>(params);
        return mChannelApis.channelCreateGroup(baseParams)
               .compose(RxUtil.<ChannelGroupModel>handleResult());
    }

    /**
     * 添加专辑收藏
     * @param channelId
     * @return
     */
    public Observable<StateModel> addCollection(String channelId) {
        // The type is fixed to "channel", and the channel id goes in as the business id.
        // removeCollection builds the same body.
        CollectionModel collectionModel = new CollectionModel();
        collectionModel.setBusinessId(channelId);
        collectionModel.setType("channel");
        BaseParams<CollectionModel> collectionModelBaseParams = new BaseParams<>(collectionModel);
        return mTopicApis.addCollection(collectionModelBaseParams)
                .compose(RxUtil.<StateModel>handleResult());
    }

    /**
     * 移除专辑收藏
     * @param channelId
     * @return
     */
    public Observable<StateModel> removeCollection(String channelId) {
        // This body is identical to the one in addCollection. Only the endpoint differs.
        CollectionModel collectionModel = new CollectionModel();
        collectionModel.setBusinessId(channelId);
        collectionModel.setType("channel");
        BaseParams<CollectionModel> collectionModelBaseParams = new BaseParams<>(collectionModel);
        return mTopicApis.removeCollection(collectionModelBaseParams)
                .compose(RxUtil.<StateModel>handleResult());
    }
}
