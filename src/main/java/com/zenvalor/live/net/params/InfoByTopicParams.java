/*
 * Wraps a single topic id, set once by the constructor.
 */
package com.zenvalor.live.net.params;

public class InfoByTopicParams {
    private String topicId;


    public InfoByTopicParams(String topicId) {
        this.topicId = topicId;
    }
}
