/*
 * Builds the network requests behind a course introduction screen, covering course details and
 * init info, channel details, share keys, enrolment, coupons, password checks, following a live
 * room, extra course modules, rules and recommendations. Each method packs its arguments into a
 * parameter object, wraps it in BaseParams, and calls one of three Retrofit service proxies. It
 * then composes RxUtil.handleResult() so the returned Observable is typed to the response payload.
 * No method subscribes, so the caller decides when the request is subscribed and how errors are
 * handled. The three proxies, created when the object is constructed, are the only shared state.
 */
package com.zenvalor.live.net.apiserviceimpl;

import rx.Observable;
import rx.functions.Action0;

import com.zenvalor.live.base.NewBasePresenter;
import com.zenvalor.live.model.GuessYouLikeModel;
import com.zenvalor.live.model.ShareKeyModel;
import com.zenvalor.live.model.channel.ChannelDescModel;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.model.topicintroduce.TopicIntroduceBean;
import com.zenvalor.live.model.topicintroduce.TopicMoreBean;
import com.zenvalor.live.model.topicintroduce.TopicRulesBean;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IChannelApis;
import com.zenvalor.live.net.apiservice.ILiveApis;
import com.zenvalor.live.net.apiservice.ITopicApis;
import com.zenvalor.live.net.params.AttentionLiveParams;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.CheckTopicPasswordParams;
import com.zenvalor.live.net.params.ClickTopicParams;
import com.zenvalor.live.net.params.GetCouponParams;
import com.zenvalor.live.net.params.GetShareKeyParams;
import com.zenvalor.live.net.params.GuessYouLikeParams;
import com.zenvalor.live.net.params.InfoByChannelParams;
import com.zenvalor.live.net.params.InfoByTopicParams;
import com.zenvalor.live.net.params.MoreTopicParams;
import com.zenvalor.live.net.params.TopicEnrolParams;
import com.zenvalor.live.net.params.TopicGetParams;
import com.zenvalor.live.util.RxUtil;

public class NewTopicIntroduceApisImpl {
    /**
     * Topic service proxy, used by most methods here, including the channel share-key and
     * recommendation calls.
     */
    private ITopicApis mTopicApis = BaseRetrofitClient.getInstance().create(ITopicApis.class);
    /**
     * Channel service proxy, used only by getChannelIntroduce and getChannelInfo.
     */
    private IChannelApis mChannelApis = BaseRetrofitClient.getInstance().create(IChannelApis.class);
    /**
     * Live-room service proxy, used only by tryAttentionLive and getTopicMore.
     */
    private ILiveApis mLiveApis = BaseRetrofitClient.getInstance().create(ILiveApis.class);

    /**
     * 获取课程介绍信息
     *
     * @param topicId
     * @param shareKey
     * @param from
     * @return
     */
    public Observable<TopicIntroduceBean> getTopicById(String topicId, String shareKey, String from) {
        TopicGetParams requestParams = new TopicGetParams(topicId, shareKey, from);
        // Same endpoint and parameters as getTopicById2, but no waiting-indicator transformer is
        // attached.
        Observable<TopicIntroduceBean> introduceBeanObservable = mTopicApis.getTopicById(new BaseParams<>(requestParams))
                .compose(RxUtil.<TopicIntroduceBean>handleResult());
        return introduceBeanObservable;
    }

    /**
     * 获取课程信息
     *
     * @param topicId
     * @param shareKey
     * @param from
     * @return
     */
    public Observable<TopicDetailInitBean> getTopicInfo(String topicId, String shareKey, String from) {
        TopicGetParams requestParams = new TopicGetParams(topicId, shareKey, from);
        // Sends the same TopicGetParams as getTopicById but to the init-info endpoint, so the
        // payload is a TopicDetailInitBean instead of the introduction bean.
        return mTopicApis.getTopicInitInfo(new BaseParams<>(requestParams)).compose(RxUtil.<TopicDetailInitBean>handleResult());
    }

    /**
     * Identical request to getTopicById, plus show and hide actions handed to the
     * waiting-indicator transformer.
     */
    public Observable<TopicIntroduceBean> getTopicById2(String topicId, String shareKey, String from, Action0 showAction, Action0 hideAction) {
        TopicGetParams requestParams = new TopicGetParams(topicId, shareKey, from);
        // The waiting transformer is composed after handleResult, so it works on the already-typed
        // TopicIntroduceBean stream, and its type argument must match that payload.
        Observable<TopicIntroduceBean> introduceBeanObservable = mTopicApis.getTopicById(new BaseParams<>(requestParams))
                .compose(RxUtil.<TopicIntroduceBean>handleResult())
                .compose(NewBasePresenter.<TopicIntroduceBean>showWaitingTransformer(showAction, hideAction));
        return introduceBeanObservable;
    }

    /**
     * 通过频道 ID 请求频道详情
     *
     * @param channelId
     * @return
     */
    public Observable<ChannelDescModel> getChannelIntroduce(String channelId) {
        InfoByChannelParams infoByChannelParams = new InfoByChannelParams(channelId);
        // Fetches the channel description from the channel service; getChannelInfo sends the same
        // InfoByChannelParams to a different endpoint that returns NewChannelHomeModel.
        return mChannelApis.getDesc(new BaseParams<>(infoByChannelParams)).compose(RxUtil.<ChannelDescModel>handleResult());
    }

    /**
     * 通过课程id 获取分享链接的 key
     *
     * @param topicId
     * @return
     */
    public Observable<ShareKeyModel> getShareKey(String topicId) {
        InfoByTopicParams infoByTopicParams = new InfoByTopicParams(topicId);
        BaseParams<InfoByTopicParams> baseParams = new BaseParams<>(infoByTopicParams);
        Observable<ShareKeyModel> shareKeyModelObservable = mTopicApis.getShareKey(baseParams).compose(RxUtil.<ShareKeyModel>handleResult());
        return shareKeyModelObservable;
    }

    /**
     * 通过频道 id 获取分享 key
     *
     * @param channelId
     * @return
     */
    public Observable<ShareKeyModel> getShareKeyByChannelId(String channelId) {
        GetShareKeyParams params = new GetShareKeyParams(channelId);
        BaseParams<GetShareKeyParams> baseParams = new BaseParams<>(params);
        // Although it is keyed by a channel id, this call goes through the topic service rather
        // than mChannelApis.
        Observable<ShareKeyModel> shareKeyModelObservable = mTopicApis.getShareKeyByChannelId(baseParams).compose(RxUtil.<ShareKeyModel>handleResult());
        return shareKeyModelObservable;
    }

    /**
     * 课程报名
     *
     * @param topicId
     * @return
     */
    public Observable<Object> topicJoin(String topicId) {
        // The enrolment params use a no-argument constructor plus a setter, and only the topic id
        // is set here.
        TopicEnrolParams topicEnrolParams = new TopicEnrolParams();
        topicEnrolParams.setTopicId(topicId);
        BaseParams<TopicEnrolParams> params = new BaseParams<>(topicEnrolParams);
        // The payload is typed Object, so success shows up as an emission rather than as a usable
        // model.
        Observable<Object> object = mTopicApis.topicEnrol(params).compose(RxUtil.<Object>handleResult());
        return object;
    }

    /**
     * 获取优惠券api
     *
     * @return
     */
    public Observable<Object> getCoupon(String codeId, String from) {
        // The coupon request carries only codeId and from, set through setters before wrapping; no
        // topic id is sent.
        GetCouponParams checkTopicPasswordParams = new GetCouponParams();
        checkTopicPasswordParams.setCodeId(codeId);
        checkTopicPasswordParams.setFrom(from);
        BaseParams<GetCouponParams> params = new BaseParams<>(checkTopicPasswordParams);
        Observable<Object> object = mTopicApis.getCoupon(params).compose(RxUtil.<Object>handleResult());
        return object;
    }

    /**
     * 对课程密码进行判断
     *
     * @param topicId
     * @param password
     * @return
     */
    public Observable<Object> checkPassword(String topicId, String password) {
        // The topic id and the password are sent together, and as with topicJoin the payload is
        // untyped Object.
        CheckTopicPasswordParams checkTopicPasswordParams = new CheckTopicPasswordParams(topicId, password);
        BaseParams<CheckTopicPasswordParams> checkTopicPasswordParamsBaseParams = new BaseParams<>(checkTopicPasswordParams);
        return mTopicApis.checkTopicPassword(checkTopicPasswordParamsBaseParams).compose(RxUtil.<Object>handleResult());
    }

    /**
     * 根据频道 id 获取频道详情
     *
     * @param channelId
     * @return
     */
    public Observable<NewChannelHomeModel> getChannelInfo(String channelId) {
        InfoByChannelParams channelDescModelBaseParams = new InfoByChannelParams(channelId);
        BaseParams<InfoByChannelParams> channelParams = new BaseParams<>(channelDescModelBaseParams);
        return mChannelApis.getChannel(channelParams).compose(RxUtil.<NewChannelHomeModel>handleResult());
    }

    /**
     * 关注直播间
     *
     * @param liveId
     * @param channelId
     * @return
     */
    public Observable<Object> tryAttentionLive(String liveId, String channelId) {
        // The AttentionLiveParams constructor takes the live id first and the channel id second,
        // matching this method's argument order.
        AttentionLiveParams attentionLiveParams = new AttentionLiveParams(liveId, channelId);
        BaseParams<AttentionLiveParams> liveParams = new BaseParams<>(attentionLiveParams);
        return mLiveApis.attentionLive(liveParams).compose(RxUtil.<Object>handleResult());
    }

    /**
     * 获取 topicMore 模块
     *
     * @return
     */
    public Observable<TopicMoreBean> getTopicMore(String topicId, String userId) {
        MoreTopicParams moreTopicParams = new MoreTopicParams(topicId, userId);
        BaseParams<MoreTopicParams> params = new BaseParams<>(moreTopicParams);
        // This module is fetched through the live-room service, not the topic service, even though
        // it is keyed by topic id and user id.
        Observable<TopicMoreBean> object = mLiveApis.topicMore(params).compose(RxUtil.<TopicMoreBean>handleResult());
        return object;
    }

    /**
     * 获取 topic 规则信息
     *
     * @return
     */
    public Observable<TopicRulesBean> getTopicRules(String topicId, String userId) {
        ClickTopicParams params = new ClickTopicParams(topicId, userId);
        // The rules come from the clickTopic endpoint, keyed by topic id and user id.
        Observable<TopicRulesBean> object = mTopicApis.clickTopic(new BaseParams<>(params)).compose(RxUtil.<TopicRulesBean>handleResult());
        return object;
    }

    /**
     * 获取猜你喜欢数据
     *
     * @param liveId
     * @param userId
     * @param from
     * @return
     */
    public Observable<GuessYouLikeModel> getGuessYouLike(String liveId, String userId, String from) {
        GuessYouLikeParams params = new GuessYouLikeParams(liveId, userId, from);
        // Recommendations come from the getFavoriteCourse endpoint, keyed by live id, user id and
        // from.
        return mTopicApis.getFavoriteCourse(new BaseParams<>(params)).compose(RxUtil.<GuessYouLikeModel>handleResult());
    }
}
