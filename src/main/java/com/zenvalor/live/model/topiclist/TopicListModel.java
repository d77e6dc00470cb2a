/*
 * Holds two separate TopicModel lists, topics and liveTopicViews, together with the int counts
 * fansNum and leftTopicCount, which read 0 until they are set.
 */
package com.zenvalor.live.model.topiclist;

import java.util.List;

/**
 * 话题列表实体
 */

public class TopicListModel {

    private List<TopicModel> topics;
    /**
     * Independent of topics; nothing here merges the two lists or keeps them in step, so a reader
     * must use whichever one the source filled.
     */
    private List<TopicModel> liveTopicViews;
    private int fansNum;
    private int leftTopicCount;

    public List<TopicModel> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicModel> topics) {
        this.topics = topics;
    }

    public List<TopicModel> getLiveTopicViews() {
        return liveTopicViews;
    }

    public void setLiveTopicViews(List<TopicModel> liveTopicViews) {
        this.liveTopicViews = liveTopicViews;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getLeftTopicCount() {
        return leftTopicCount;
    }

    public void setLeftTopicCount(int leftTopicCount) {
        this.leftTopicCount = leftTopicCount;
    }
}
