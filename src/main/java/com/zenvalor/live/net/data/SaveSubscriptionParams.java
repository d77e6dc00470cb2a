/*
 * Carries a list of tag ID strings, kept by reference as given.
 */
package com.zenvalor.live.net.data;

import java.util.List;

public class SaveSubscriptionParams {
    private List<String> tagIds;

    public SaveSubscriptionParams(List<String> tagIds) {
        this.tagIds = tagIds;
    }

}
