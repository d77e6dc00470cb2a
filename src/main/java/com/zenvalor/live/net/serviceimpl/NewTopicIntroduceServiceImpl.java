/*
 * Serves the topic and channel introduction pages. It loads topic or channel details and share
 * keys, joins a topic, claims a coupon, checks an invite password, follows a room, and fetches
 * more items and click rules for a box. All three API proxies are created in the constructor and
 * shared by the methods. Each method makes one request: it builds the params, wraps them in
 * BaseParams, calls the matching proxy and types the reply through RxUtil.handleResult().
 */
package com.zenvalor.live.net.serviceimpl;

import com.zenvalor.live.base.NewBasePresenter;
import com.zenvalor.live.model.ShareKeyModel;
import com.zenvalor.live.model.channel.ChannelDescModel;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.model.topicintroduce.TopicIntroduceBean;
import com.zenvalor.live.model.topicintroduce.TopicMoreBean;
import com.zenvalor.live.model.topicintroduce.TopicRulesBean;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.params.AttentionLiveParams;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.CheckTopicPasswordParams;
import com.zenvalor.live.net.params.ClickTopicParams;
import com.zenvalor.live.net.params.GetCouponParams;
import com.zenvalor.live.net.params.GetShareKeyParams;
import com.zenvalor.live.net.params.InfoByChannelParams;
import com.zenvalor.live.net.params.InfoByTopicParams;
import com.zenvalor.live.net.params.MoreTopicParams;
import com.zenvalor.live.net.params.TopicEnrolParams;
import com.zenvalor.live.net.params.TopicGetParams;
import com.zenvalor.live.net.apiservice.IChannelApis;
import com.zenvalor.live.net.apiservice.ILiveApis;
import com.zenvalor.live.net.apiservice.ITopicApis;
import com.zenvalor.live.util.RxUtil;

import rx.functions.Action0;
import rx.Observable;

/**
 * 新版专题介绍接口
 */

public class NewTopicIntroduceServiceImpl {
    /**
     * Used for topic details, both share keys, joining, coupons, password checks and click rules.
     */
    private ITopicApis mTopicApis;
    /**
     * Used only by getChannelIntroduce and getChannelInfo.
     */
    private IChannelApis mChannelApis;
    /**
     * Used only by tryAttentionLive and getTopicMore.
     */
    private ILiveApis mLiveApis;

    public NewTopicIntroduceServiceImpl() {
        mTopicApis = BaseRetrofitClient.getInstance().create(ITopicApis.class);
        mChannelApis = BaseRetrofitClient.getInstance().create(IChannelApis.class);
        mLiveApis = BaseRetrofitClient.getInstance().create(ILiveApis.class);
    }

    /**
     * 查询专题内容
     *
     * @param topicId 专题id
     */
    public Observable<TopicIntroduceBean> getTopicById(String topicId, String liveId, String userId) {
        // Sends the topic, live and user ids together, unlike TopicServiceImpl.getTopicById, which
        // sends only the topic id through InfoByTopicParams.
        TopicGetParams params = new TopicGetParams(topicId, liveId, userId);
        return mTopicApis.getTopicById(new BaseParams<>(params)).compose(RxUtil.handleResult());
    }

    /**
     * 查询专题内容
     *
     * @param topicId 专题id
     */
    public Observable<TopicIntroduceBean> getTopicById2(String topicId, String liveId, String userId, Action0 showWaitingAction, Action0 cancelWaitingAction) {
        TopicGetParams params = new TopicGetParams(topicId, liveId, userId);
        // Same request as getTopicById, but the NewBasePresenter waiting transformer is composed
        // after handleResult. The caller's show and cancel actions therefore wrap the already
        // typed stream.
        return mTopicApis.getTopicById(new BaseParams<>(params)).compose(RxUtil.handleResult()).compose(NewBasePresenter.showWaitingTransformer(showWaitingAction, cancelWaitingAction));
    }


    /**
     * 查询频道专题介绍内容
     *
     * @param channelId 频道id
     */
    public Observable<ChannelDescModel> getChannelIntroduce(String channelId) {
        // Calls the channel API's getDesc; getChannelInfo sends the same InfoByChannelParams to
        // getChannel instead.
        InfoByChannelParams params = new InfoByChannelParams(channelId);
        return mChannelApis.getDesc(new BaseParams<>(params)).compose(RxUtil.handleResult());
    }


    /**
     * 获取专题分享key
     *
     * @param topicId 专题id
     */
    public Observable<ShareKeyModel> getShareKey(String topicId) {
        InfoByTopicParams params = new InfoByTopicParams(topicId);
        BaseParams<InfoByTopicParams> baseParams = new BaseParams<>(params);
        return mTopicApis.getShareKey(baseParams).compose(RxUtil.handleResult());
    }

    /**
     * 获取频道分享key
     *
     * @param channelId 频道id
     */
    public Observable<ShareKeyModel> getShareKeyByChannelId(String channelId) {
        GetShareKeyParams params = new GetShareKeyParams(channelId);
        BaseParams<GetShareKeyParams> baseParams = new BaseParams<>(params);
        // Channel share keys also go through the topic API, carried in GetShareKeyParams rather
        // than a channel params type.
        return mTopicApis.getShareKeyByChannelId(baseParams).compose(RxUtil.handleResult());
    }


    /**
     * 专题参与
     *
     * @param topicId 专题id
     */
    public Observable<Object> topicJoin(String topicId) {
        TopicEnrolParams params = new TopicEnrolParams();
        // TopicEnrolParams is created empty, and only the topic id is set, through its setter.
        params.setTopicId(topicId);
        BaseParams baseParams = new BaseParams<>(params);
        return mTopicApis.topicEnrol(baseParams).compose(RxUtil.handleResult());
    }

    /**
     * 领取优惠券
     */
    public Observable<Object> getCoupon(String codeId, String from) {
        GetCouponParams params = new GetCouponParams();
        // The code id and the from value are set through setters and sent unchanged.
        params.setCodeId(codeId);
        params.setFrom(from);
        BaseParams baseParams = new BaseParams<>(params);
        return mTopicApis.getCoupon(baseParams).compose(RxUtil.handleResult());
    }

    /**
     * 验证口令，成功后进入专题
     */
    public Observable<Object> checkPassword(String inviteId, String password) {
        // The invite id and password are sent together in one params object, and the reply is
        // typed as plain Object.
        CheckTopicPasswordParams params = new CheckTopicPasswordParams(inviteId, password);
        return mTopicApis.checkTopicPassword(new BaseParams<>(params)).compose(RxUtil.handleResult());
    }

    /**
     * 获取频道信息
     *
     * @param channelId 频道id
     */
    public Observable<NewChannelHomeModel> getChannelInfo(String channelId) {
        InfoByChannelParams params = new InfoByChannelParams(channelId);
        return mChannelApis.getChannel(new BaseParams<>(params)).compose(RxUtil.handleResult());
    }

    /**
     * 点击直播间关注
     */

    public Observable<Object> tryAttentionLive(String liveId, String userId) {
        // Same request as LiveHomeServiceImpl.tryAttentionLive, but it goes through the proxy
        // created in this constructor.
        AttentionLiveParams params = new AttentionLiveParams(liveId, userId);
        BaseParams<AttentionLiveParams> baseParams = new BaseParams<>(params);
        return mLiveApis.attentionLive(baseParams).compose(RxUtil.handleResult());
    }

    /**
     * 点击更多的专题和频道
     */
    public Observable<TopicMoreBean> getTopicMore(String liveId, String boxId) {
        // The list of more items is fetched from the live API, not the topic API.
        MoreTopicParams params = new MoreTopicParams(liveId, boxId);
        return mLiveApis.topicMore(new BaseParams<>(params)).compose(RxUtil.handleResult());
    }

    /**
     * 获取跳转规则
     */
    public Observable<TopicRulesBean> getTopicRules(String boxId, String topicCode) {
        // The box id and topic code are sent to the topic API's clickTopic endpoint.
        ClickTopicParams params = new ClickTopicParams(boxId, topicCode);
        return mTopicApis.clickTopic(new BaseParams<>(params)).compose(RxUtil.handleResult());
    }

}
