/*
 * Wraps a single tag id, set once by the constructor.
 */
package com.zenvalor.live.net.params;

public class HotLiveParam {
    private String tagId;

    public HotLiveParam(String tagId) {

        this.tagId = tagId;
    }
}
