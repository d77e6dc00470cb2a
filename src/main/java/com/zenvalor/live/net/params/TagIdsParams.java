/*
 * Request payload holding a list of tag ids, stored as passed.
 */
package com.zenvalor.live.net.params;

import java.util.List;

public class TagIdsParams {
    private List<String> tagIds;


    public TagIdsParams(List<String> tagIds) {
        this.tagIds = tagIds;
    }
}
