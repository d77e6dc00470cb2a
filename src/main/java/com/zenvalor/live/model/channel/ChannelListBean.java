package com.zenvalor.live.model.channel;

/**
 * One channel of a live room (JTBChannelListInfo.channels).
 */
public class ChannelListBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
