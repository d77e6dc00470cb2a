/*
 * Holds a list of speak ids, stored by reference, that can be read and replaced through its getter
 * and setter.
 */
package com.zenvalor.live.net.data;

import java.util.List;

public class LikeListParams {
    private List<String>  speakIds;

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
