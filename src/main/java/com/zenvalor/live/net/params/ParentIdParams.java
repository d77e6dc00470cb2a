/*
 * Wraps a single parent id, set once by the constructor.
 */
package com.zenvalor.live.net.params;

public class ParentIdParams {
    private String parentId;

    public ParentIdParams(String parentId) {
        this.parentId = parentId;
    }
}
