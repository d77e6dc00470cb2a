package com.zenvalor.live.model.channel;

/**
 * 频道详情
 */

public class ChannelInfoModel {
    /**
     * Holds one channel; null until setChannel is called.
     */
    private ChannelSingleBean channel;

    public ChannelSingleBean getChannel() {
        return channel;
    }

    public void setChannel(ChannelSingleBean channel) {
        this.channel = channel;
    }
}
