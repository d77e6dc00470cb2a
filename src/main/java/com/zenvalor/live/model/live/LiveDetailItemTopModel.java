package com.zenvalor.live.model.live;

/**
 * Section header row of the live room detail list: which section (type) and, for the
 * channel section, how many channels there are.
 */
public class LiveDetailItemTopModel {
    private int type;
    private int channelSize;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getChannelSize() {
        return channelSize;
    }

    public void setChannelSize(int channelSize) {
        this.channelSize = channelSize;
    }
}
