/*
 * Pairs a channel id with a recommend string, both set by the only constructor.
 */
package com.zenvalor.live.net.params;

public class InfoByChannelRecommendParams {
    private String channelId;
    private String recommend;

    public InfoByChannelRecommendParams(String channelId, String recommend) {
        this.channelId = channelId;
        this.recommend = recommend;
    }
}
