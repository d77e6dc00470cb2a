/*
 * Wraps a list of NetTopicIdTimestamp entries given to the constructor, keeping that same
 * reference and offering no getter.
 */
package com.zenvalor.live.model;

import java.util.List;

public class TopicIdTimestampList {

    private List<NetTopicIdTimestamp> topicList;

    public TopicIdTimestampList(List<NetTopicIdTimestamp> topicList){
        this.topicList = topicList;
    }
}
