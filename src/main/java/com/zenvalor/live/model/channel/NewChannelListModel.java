/*
 * Pairs a channel list with a size value passed in separately; the constructor does not derive
 * size from the list, so the two can differ.
 */
package com.zenvalor.live.model.channel;

import java.util.List;

public class NewChannelListModel {

    private List<NewChannelInfoModel> channelList;
    private int size;

    public NewChannelListModel(List<NewChannelInfoModel> channelList, int size) {
        this.channelList = channelList;
        this.size = size;
    }

    public List<NewChannelInfoModel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<NewChannelInfoModel> channelList) {
        this.channelList = channelList;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
