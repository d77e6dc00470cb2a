/*
 * Wraps a list of tag id strings passed at construction.
 */
package com.zenvalor.live.net.params;

import java.util.List;

public class SaveSubscriptionParams {
    private List<String> tagIds;

    public SaveSubscriptionParams(List<String> tagIds) {
        this.tagIds = tagIds;
    }
}
