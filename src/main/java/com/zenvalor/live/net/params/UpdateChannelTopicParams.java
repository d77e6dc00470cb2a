/*
 * Request payload of status, topic id and type strings, each fixed by the constructor.
 */
package com.zenvalor.live.net.params;

public class UpdateChannelTopicParams {
    private String status;
    private String topicId;
    private String type;


    public UpdateChannelTopicParams(String status, String topicId, String type) {
        this.status = status;
        this.topicId = topicId;
        this.type = type;
    }

}
