/*
 * Row of the topic sort list, where id and weight have setters and the title and background image
 * are read-only.
 */
package com.zenvalor.live.model.sort;

/**
 * One topic in the topic sort list (TopicForSortModel.topicList); weight is its order.
 */
public class TopicSortListModel {
    private String id;
    private String topic;
    private String backgroundUrl;
    /**
     * There is no range or uniqueness check, so two topics can share a weight, and their order is
     * then up to whatever sorts them.
     */
    private int weight;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopic() {
        return topic;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
