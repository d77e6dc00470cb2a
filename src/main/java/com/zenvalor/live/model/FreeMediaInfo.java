package com.zenvalor.live.model;

import java.io.Serializable;

/**
 * Media of a free topic (TopicModel.freeMediaInfo); duration is in seconds.
 */
public class FreeMediaInfo implements Serializable {
    private long duration;

    public long getDuration() {
        return duration;
    }
}
