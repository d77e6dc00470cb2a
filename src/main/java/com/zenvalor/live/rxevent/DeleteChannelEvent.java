package com.zenvalor.live.rxevent;

/**
 * Tells that a channel was deleted, by its id.
 */
public class DeleteChannelEvent {
    private String channelId;

    public DeleteChannelEvent(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }
}
