/*
 * Pairs a topic id with a type string, both set at construction.
 */
package com.zenvalor.live.net.data;

public class ClickTopicParams {

    private String topicId;

    private String type;

    public ClickTopicParams(String topicId, String type) {
        this.topicId = topicId;
        this.type = type;
    }
}
