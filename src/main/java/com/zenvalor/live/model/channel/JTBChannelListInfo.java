/*
 * Wraps a list of ChannelListBean channels; the setter keeps the caller's list reference, not a
 * copy.
 */
package com.zenvalor.live.model.channel;

import java.util.List;

public class JTBChannelListInfo {
    private List<ChannelListBean> channels;

    public List<ChannelListBean> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelListBean> channels) {
        this.channels = channels;
    }
}
