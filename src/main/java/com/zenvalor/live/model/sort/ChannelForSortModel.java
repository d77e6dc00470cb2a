/*
 * Pairs a liveId with a list of ChannelSortListModel entries; both fields have pass-through
 * accessors with no checks.
 */
package com.zenvalor.live.model.sort;

import java.util.List;

public class ChannelForSortModel {

    private String liveId;
    /**
     * Kept by reference, so later changes to the caller's list show through getChannelList.
     */
    private List<ChannelSortListModel> channelList;

    public List<ChannelSortListModel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<ChannelSortListModel> channelList) {
        this.channelList = channelList;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }
}
