/*
 * Wraps a single id string, set only by the constructor.
 */
package com.zenvalor.live.net.data;

public class ChannelRemoveProfileParams {

    private String id;

    public ChannelRemoveProfileParams(String id) {
        this.id = id;
    }

}
