/*
 * Request payload of status, topic id and type strings, set once by the constructor.
 */
package com.zenvalor.live.net.params;

public class TopicSwitchParams {
    private String status;
    private String topicId;
    private String type;


    public TopicSwitchParams(String status, String topicId, String type) {
        this.status = status;
        this.topicId = topicId;
        this.type = type;
    }
}
