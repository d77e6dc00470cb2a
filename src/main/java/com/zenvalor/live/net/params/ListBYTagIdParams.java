/*
 * Wraps a single tag id, set once by the constructor.
 */
package com.zenvalor.live.net.params;

public class ListBYTagIdParams {
    private String tagId;

    public ListBYTagIdParams(String tagId) {
        this.tagId = tagId;
    }
}
