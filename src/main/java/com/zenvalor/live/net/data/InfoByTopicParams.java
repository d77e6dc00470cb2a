/*
 * Wraps one topic id, set only by the constructor.
 */
package com.zenvalor.live.net.data;

public class InfoByTopicParams {

    private String topicId;

    public InfoByTopicParams(String topicId) {
        this.topicId = topicId;
    }
}
