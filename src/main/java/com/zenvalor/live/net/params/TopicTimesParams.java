/*
 * Request payload with channel id, live id and type, all strings set once by the constructor.
 */
package com.zenvalor.live.net.params;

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
