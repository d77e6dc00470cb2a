package com.zenvalor.live.model.channel;

/**
 * Reply of v1/channel/save: the id of the saved channel.
 */
public class PostChannelModel {
    private String id;

    public String getId() {
        return id;
    }
}
