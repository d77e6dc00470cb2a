package com.zenvalor.live.net.data;

import java.util.List;

public class TagIdsParams {
    private List<String> tagIds;
    /**
     * Same shape as SaveSubscriptionParams; the list is kept by reference.
     */
    public TagIdsParams(List<String> tagIds) {
        this.tagIds = tagIds;
    }

}
