/*
 * Gathers the click callbacks of a live room screen, from creating courses and channels to fans,
 * profit, management and web links.
 */
package com.zenvalor.live.ui.listener;

/**
 * 新直播间 点击事件接口
 */
public interface INewLiveRoomClickListener {

    /**
     * 创建新课程
     */
    void onNewTopic();

    /**
     * 创建新频道
     */
    void onNewChannel();


    /**
     * 其他直播间切换
     */
    void onSwitchoverLive();


    /**
     * @param channelId
     */
    void onVMarkClick(String channelId,String Type);


    /**
     * 管理点击
     */
    void onLiveManagerClick();


    void onOneToOneClick();

    /**
     * 粉丝点击
     */
    void onFansClick();

    /**
     * 直播主页点击
     */
    void onLiveHomeClick();

    /**
     * 收益点击
     */
    void onProfitClick();

    /**
     * 副标题点击
     * @param subTitle
     */
    void onSubtitleClick(String subTitle);


    /**
     * This callback and the next one both receive only a url string.
     */
    void onGoToWebView(String url);

    void onZixunKefuClick(String url);
}
