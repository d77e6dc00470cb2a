/*
 * Gathers the click callbacks of a course introduction screen: sign-up, sharing and promotion,
 * coupons, ranking, navigation to related pages, and following or unfollowing.
 */
package com.zenvalor.live.ui.listener;

/**
 * 新课程介绍页点击 回调
 */

public interface INewTopicIntroduceClickListener {

    /**
     * 报名
     */
    void onSignUpClick();

    /**
     * 免费报名
     */
    void onIntoStudio();

    /**
     * 设置推广
     */
    void onGeneralizeSetting();

    /**
     * 分享
     */
    void onShowSharePopupWindow();

    /**
     * 设置特权码
     */
    void onSetPrivilegeCode();

    /**
     * 点击传播(直播中/活动中)
     */
    void onSpread(boolean isLive);


    /**
     * This is the only callback here that receives an id.
     */
    void onTopicItemClick(String entityId);


    void onStartChannelHome();


    void onStartLiveHome();


    void onRankListener();

    void receiveTicket(String url);

    /**
     * 去关注点击
     */
    void onAttentionLive();

    /**
     * 取消关注点击
     */
    void onCancelAttentionLive();
}
