package com.zenvalor.live.model.topiclist;

import java.util.List;

/**
 * The audio files of a topic with the topic's name.
 */
public class TopicAudioListBean {
    private String topicName;
    private List<TopicStatusModel> rows;

    public String getTopicName() {
        return topicName;
    }

    public List<TopicStatusModel> getRows() {
        return rows;
    }
}
