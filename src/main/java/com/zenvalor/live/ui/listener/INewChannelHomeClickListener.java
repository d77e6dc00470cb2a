/*
 * Collects the click callbacks of a channel home screen: group-buy and promotion posts, courses,
 * coupons, gifting, the member list, renewal and following. Each callback passes an id or a whole
 * topic model, as its action needs.
 */
package com.zenvalor.live.ui.listener;

import com.zenvalor.live.model.channel.ChannelSpellGroupModel;
import com.zenvalor.live.model.topiclist.TopicModel;

/**
 * 新频道主页
 */
public interface INewChannelHomeClickListener {
    /**
     * 女神贴点击
     */
    void onPut();


    /**
     * 女神帖传播
     */
    void onSpread();


    /**
     * 点击拼团
     *
     * @param groupModel
     */
    void onSpell(ChannelSpellGroupModel groupModel);

    /**
     * 点击拼团入口
     */
    void onLookOverSpell(String channelId);


    /**
     * 点击课程
     *
     * @param topicId
     */
    void onStartTopicIntroduce(String topicId);


    /**
     * Takes a role alongside the topic id, unlike onStartTopicIntroduce, which takes the id alone.
     */
    void onStartTopicDetail(String topicId, String role);

    /**
     * 编辑课程
     *
     * @param channelId
     */
    void onTopicOperate(TopicModel channelId);

    /**
     * 点击开通领取优惠券
     *
     * @param couponUrl
     */
    void receiveTicket(String couponUrl);


    /**
     * 点击赠课
     */
    void onPresentedClick();


    /**
     * 创建课程
     */
    void onCreateTopic();


    /**
     * 会员列表点击
     */
    void onMemberListClick();


    void onStartLiveHome(String channelId);


    /**
     * 点击立即收听
     *
     * @param channelModel
     */
    void onPlay(TopicModel channelModel);


    /**
     * Receives a whole TopicModel rather than an id string.
     */
    void onTopicItemClick(TopicModel topicId);


    /**
     * 续费按钮
     */
    void onRenew();

    /**
     * 去关注点击
     */
    void onAttentionLive(String channelId);


}
