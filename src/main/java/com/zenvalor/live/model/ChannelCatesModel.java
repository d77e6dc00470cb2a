/*
 * Holds one channel category's key, display name and topic count; only the count has a setter, so
 * it alone can change after the reply is read.
 */
package com.zenvalor.live.model;

/**
 * A category of topics inside a channel (NewChannelHomeModel.ChannelBean.channelCates).
 */
public class ChannelCatesModel {
    private String category;
    private String name;
    private int count;

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
