/*
 * Pairs a channelId with a list of TopicSortListModel entries; both fields have pass-through
 * accessors with no checks.
 */
package com.zenvalor.live.model.sort;

import java.util.List;

public class TopicForSortModel {

    private String channelId;

    /**
     * Kept by reference, so later changes to the caller's list show through getTopicList.
     */
    private List<TopicSortListModel> topicList;

    public List<TopicSortListModel> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<TopicSortListModel> topicList) {
        this.topicList = topicList;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
