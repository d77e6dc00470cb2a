/*
 * Pairs a channel id with a recommend string, both set once in the constructor.
 */
package com.zenvalor.live.net.data;

public class InfoByChannelRecommendParams {

    private String channelId;
    private String recommend;

    public InfoByChannelRecommendParams(String channelId, String recommend) {
        this.channelId = channelId;
        this.recommend = recommend;
    }
}
