/*
 * Wraps one tag id string, fixed by the constructor.
 */
package com.zenvalor.live.net.data;

public class HotLiveParam {

    private String tagId;

    public HotLiveParam(String tagId) {
        this.tagId = tagId;
    }

}
