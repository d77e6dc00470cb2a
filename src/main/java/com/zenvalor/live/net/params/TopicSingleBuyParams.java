/*
 * Request payload with a money amount, a status and a topic id, all strings fixed at construction.
 */
package com.zenvalor.live.net.params;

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
