package com.zenvalor.live.model.live;

import java.util.List;

/**
 * Reply of the channel list calls of a live room: its channels and channel tags.
 */
public class ChannelInitModel {
    private List<ChannelListModel> channelList;
    private List<ChannelTagListModel> tagList;

    public List<ChannelListModel> getChannelList() {
        return channelList;
    }

    public List<ChannelTagListModel> getTagList() {
        return tagList;
    }
}
