/*
 * Holds just the channel id whose profile is to be removed.
 */
package com.zenvalor.live.net.params;

public class ChannelRemoveProfileParams {
    private String id;  //    是    string    channelId

    public ChannelRemoveProfileParams(String id) {
        this.id = id;
    }
}
