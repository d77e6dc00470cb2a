package com.zenvalor.live.model.sort;

/**
 * One channel in the channel sort list (ChannelForSortModel.channelList); weight is its order.
 */
public class ChannelSortListModel {
    private String id;
    private String name;
    private String headImage;
    private int weight;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getHeadImage() {
        return headImage;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
