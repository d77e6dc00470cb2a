/*
 * Holds a list of speak ids that can be read and replaced through its getter and setter.
 */
package com.zenvalor.live.net.params;

import java.util.List;

public class LikeListParams {
    private List<String> speakIds;

    /**
     * Stores the caller's list reference, so later changes to that list show through here.
     */
    public LikeListParams(List<String> speakIds) {
        this.speakIds = speakIds;
    }

    public List<String> getSpeakIds() {
        return speakIds;
    }

    public void setSpeakIds(List<String> speakIds) {
        this.speakIds = speakIds;
    }
}
