package com.zenvalor.live.common;

import com.zenvalor.live.manager.InitParamManager;

/**
 * H5 pages of a topic and of a channel; the app's client protocols (init params) route both to
 * the app's own intro screens when a web view opens them.
 */
public class WebLinks {

    public static String topicUrl(String topicId) {
        return InitParamManager.getInstance().getInitParams().getH5_url() + "wechat/page/topic-intro?topicId=" + topicId;
    }

    public static String channelUrl(String channelId) {
        return InitParamManager.getInstance().getInitParams().getH5_url() + "wechat/page/channel-intro?channelId=" + channelId;
    }
}
