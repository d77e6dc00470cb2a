/*
 * Holds a money amount, a status and a topic ID, all as strings, stored as given.
 */
package com.zenvalor.live.net.data;

public class TopicSingleBuyParams {
    private String money;
    private String status;
    private String topicId;

    public TopicSingleBuyParams(String money, String status, String topicId) {
        this.money = money;
        this.status = status;
        this.topicId = topicId;
    }

}
