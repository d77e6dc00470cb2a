/*
 * Wraps one tag id string, set at construction.
 */
package com.zenvalor.live.net.data;

public class ListBYTagIdParams {
    private String tagId;

    public ListBYTagIdParams(String tagId) {
        this.tagId = tagId;
    }

}
