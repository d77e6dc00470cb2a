/*
 * Plain holder for channel details that wraps one NewChannelHomeModel.ChannelBean, read and
 * written through its getter and setter.
 */
package com.zenvalor.live.model.channel;

/**
 * 频道详情
 */

public class ChannelInfoModel {
    private NewChannelHomeModel.ChannelBean channel;

    public NewChannelHomeModel.ChannelBean getChannel() {
        return channel;
    }

    public void setChannel(NewChannelHomeModel.ChannelBean channel) {
        this.channel = channel;
    }
}
