/*
 * Holds a channel ID, a live ID and a type string, stored as given with no accessors.
 */
package com.zenvalor.live.net.data;

public class TopicTimesParams {
    private String channelId;
    private String liveId;
    private String type;
    public TopicTimesParams(String channelId, String liveId, String type) {
        this.channelId = channelId;
        this.liveId = liveId;
        this.type = type;
    }

}
