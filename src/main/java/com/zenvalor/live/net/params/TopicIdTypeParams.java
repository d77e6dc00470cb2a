package com.zenvalor.live.net.params;

/**
 * v1/speak/speakList: the media messages of a topic of one type (e.g. "audio").
 */
public class TopicIdTypeParams {
    private String topicId;
    private String type;

    public TopicIdTypeParams(String topicId, String type) {
        this.topicId = topicId;
        this.type = type;
    }
}
