package com.zenvalor.live.model.topicintroduce;

/**
 * Reply of v1/topic/redirect: where a click on a topic leads (type) and its content.
 */
public class TopicRulesBean {
    private String type;
    private String content;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
