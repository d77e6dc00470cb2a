/*
 * Pairs a topic id with a recommend string, both set by the constructor.
 */
package com.zenvalor.live.net.params;

public class InfoByTopicRecommendParams {
    private String topicId;
    private String recommend;

    public InfoByTopicRecommendParams(String topicId, String recommend) {
        this.topicId = topicId;
        this.recommend = recommend;
    }
}
