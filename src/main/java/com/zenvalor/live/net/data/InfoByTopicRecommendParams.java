/*
 * Pairs a topic id with a recommend string, both fixed by the constructor.
 */
package com.zenvalor.live.net.data;

public class InfoByTopicRecommendParams {

    private String topicId;

    private String recommend;

    public InfoByTopicRecommendParams(String topicId, String recommend) {
        this.topicId = topicId;
        this.recommend = recommend;
    }
}
