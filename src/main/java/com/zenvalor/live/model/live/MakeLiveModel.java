package com.zenvalor.live.model.live;

/**
 * Reply of v2/live/add: the id of the created live room.
 */
public class MakeLiveModel {
    private String id;

    public String getId() {
        return id;
    }
}
