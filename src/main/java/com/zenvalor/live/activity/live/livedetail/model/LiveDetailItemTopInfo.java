/*
 * Holds a channel count and an int type, both starting at 0 until set.
 */
package com.zenvalor.live.activity.live.livedetail.model;

public class LiveDetailItemTopInfo {
    private int channelSize;
    private int type;

    public int getChannelSize() {
        return channelSize;
    }

    public void setChannelSize(int channelSize) {
        this.channelSize = channelSize;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
