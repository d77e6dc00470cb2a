package com.zenvalor.live.config;

import com.zenvalor.live.manager.InitParamManager;

/**
 * H5 pages the discover page (NewFindFragment) opens in the web view. Live room, channel and topic
 * pages match the init params' client protocols, so the web view routes them to the app's screens.
 */
public class UrlManager {

    private static String h5() {
        return InitParamManager.getInstance().getInitParams().getH5_url();
    }

    public static String getThemeListUrl() {
        return h5() + "wechat/page/theme-list";
    }

    public static String getLiveUrl(String liveId) {
        return h5() + "wechat/page/live/" + liveId;
    }

    public static String getChannelUrl(String channelId) {
        return h5() + "wechat/page/channel-intro?channelId=" + channelId;
    }

    public static String getTopicUrl(String topicId) {
        return h5() + "wechat/page/topic-intro?topicId=" + topicId;
    }

    public static String getNewRankUrl() {
        return h5() + "wechat/page/rank/new";
    }

    public static String getVisitorRankUrl() {
        return h5() + "wechat/page/rank/visitor";
    }

    public static String getTotalRankUrl() {
        return h5() + "wechat/page/rank/total";
    }
}
