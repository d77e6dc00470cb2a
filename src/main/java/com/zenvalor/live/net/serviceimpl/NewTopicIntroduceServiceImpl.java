package com.zenvalor.live.net.serviceimpl;

import com.zenvalor.live.base.NewBasePresenter;
import com.zenvalor.live.model.ShareKeyModel;
import com.zenvalor.live.model.channel.ChannelDescModel;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.model.topicintroduce.TopicIntroduceBean;
import com.zenvalor.live.model.topicintroduce.TopicMoreBean;
import com.zenvalor.live.model.topicintroduce.TopicRulesBean;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.data.AttentionLiveParams;
import com.zenvalor.live.net.data.BaseParams;
import com.zenvalor.live.net.data.CheckTopicPasswordParams;
import com.zenvalor.live.net.data.ClickTopicParams;
import com.zenvalor.live.net.data.GetCouponParams;
import com.zenvalor.live.net.data.GetShareKeyParams;
import com.zenvalor.live.net.data.InfoByChannelParams;
import com.zenvalor.live.net.data.InfoByTopicParams;
import com.zenvalor.live.net.data.MoreTopicParams;
import com.zenvalor.live.net.data.TopicEnrolParams;
import com.zenvalor.live.net.data.TopicGetParams;
import com.zenvalor.live.net.request.IChannelApis;
import com.zenvalor.live.net.request.ILiveApis;
import com.zenvalor.live.net.request.ITopicApis;
import com.zenvalor.live.util.RxUtil;

import d.c.a_2;
import d.c_2;

/**
 * 新版专题介绍接口
 */

public class NewTopicIntroduceServiceImpl {
    /**
     * All three clients are created in the constructor and used directly, with no null checks.
     */
    private ITopicApis mTopicApis;
    private IChannelApis mChannelApis;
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
    public c_2<TopicIntroduceBean> getTopicById(String topicId, String liveId, String userId) {
        // liveId and userId are sent with the topic id, unlike TopicServiceImpl.getTopicById,
        // which sends the topic id only.
        TopicGetParams params = new TopicGetParams(topicId, liveId, userId);
        return mTopicApis.getTopicById(new BaseParams<>(params)).a(RxUtil.handleResult());
    }

    /**
     * 查询专题内容
     *
     * @param topicId 专题id
     */
    public c_2<TopicIntroduceBean> getTopicById2(String topicId, String liveId, String userId, a_2 showWaitingAction, a_2 cancelWaitingAction) {
        TopicGetParams params = new TopicGetParams(topicId, liveId, userId);
        return mTopicApis.getTopicById(new BaseParams<>(params)).a(RxUtil.handleResult()).a(NewBasePresenter.showWaitingTransformer(showWaitingAction, cancelWaitingAction));
    }


    /**
     * 查询频道专题介绍内容
     *
     * @param channelId 频道id
     */
    public c_2<ChannelDescModel> getChannelIntroduce(String channelId) {
        InfoByChannelParams params = new InfoByChannelParams(channelId);
        return mChannelApis.getDesc(new BaseParams<>(params)).a(RxUtil.handleResult());
    }


    /**
     * 获取专题分享key
     *
     * @param topicId 专题id
     */
    public c_2<ShareKeyModel> getShareKey(String topicId) {
        InfoByTopicParams params = new InfoByTopicParams(topicId);
        BaseParams<InfoByTopicParams> baseParams = new BaseParams<>(params);
        return mTopicApis.getShareKey(baseParams).a(RxUtil.handleResult());
    }

    /**
     * 获取频道分享key
     *
     * @param channelId 频道id
     */
    public c_2<ShareKeyModel> getShareKeyByChannelId(String channelId) {
        // The channel share key is fetched through the topic client, not mChannelApis.
        GetShareKeyParams params = new GetShareKeyParams(channelId);
        BaseParams<GetShareKeyParams> baseParams = new BaseParams<>(params);
        return mTopicApis.getShareKeyByChannelId(baseParams).a(RxUtil.handleResult());
    }


    /**
     * 专题参与
     *
     * @param topicId 专题id
     */
    public c_2<Object> topicJoin(String topicId) {
        TopicEnrolParams params = new TopicEnrolParams();
        params.setTopicId(topicId);
        // Declared without a type argument, so the wrapped params type is not checked at compile
        // time against what topicEnrol accepts.
        BaseParams baseParams = new BaseParams<>(params);
        return mTopicApis.topicEnrol(baseParams).a(RxUtil.handleResult());
    }

    /**
     * 领取优惠券
     */
    public c_2<Object> getCoupon(String codeId, String from) {
        GetCouponParams params = new GetCouponParams();
        params.setCodeId(codeId);
        params.setFrom(from);
        // Declared without a type argument, like in topicJoin.
        BaseParams baseParams = new BaseParams<>(params);
        return mTopicApis.getCoupon(baseParams).a(RxUtil.handleResult());
    }

    /**
     * 验证口令，成功后进入专题
     */
    public c_2<Object> checkPassword(String inviteId, String password) {
        // The invite id goes first, then the password, matching the constructor order.
        CheckTopicPasswordParams params = new CheckTopicPasswordParams(inviteId, password);
        return mTopicApis.checkTopicPassword(new BaseParams<>(params)).a(RxUtil.handleResult());
    }

    /**
     * 获取频道信息
     *
     * @param channelId 频道id
     */
    public c_2<NewChannelHomeModel> getChannelInfo(String channelId) {
        InfoByChannelParams params = new InfoByChannelParams(channelId);
        return mChannelApis.getChannelModel(new BaseParams<>(params)).a(RxUtil.handleResult());
    }

    /**
     * 点击直播间关注
     */

    public c_2<Object> tryAttentionLive(String liveId, String userId) {
        // Same request as LiveHomeServiceImpl.tryAttentionLive, but this client is created in the
        // constructor.
        AttentionLiveParams params = new AttentionLiveParams(liveId, userId);
        BaseParams<AttentionLiveParams> baseParams = new BaseParams<>(params);
        return mLiveApis.attentionLive(baseParams).a(RxUtil.handleResult());
    }

    /**
     * 点击更多的专题和频道
     */
    public c_2<TopicMoreBean> getTopicMore(String liveId, String boxId) {
        // Served by the live client, not the topic client, even though the result is a topic type.
        MoreTopicParams params = new MoreTopicParams(liveId, boxId);
        return mLiveApis.topicMore(new BaseParams<>(params)).a(RxUtil.handleResult());
    }

    /**
     * 获取跳转规则
     */
    public c_2<TopicRulesBean> getTopicRules(String boxId, String topicCode) {
        // Jump rules come from the clickTopic endpoint, keyed by box id and topic code.
        ClickTopicParams params = new ClickTopicParams(boxId, topicCode);
        return mTopicApis.clickTopic(new BaseParams<>(params)).a(RxUtil.handleResult());
    }

}
