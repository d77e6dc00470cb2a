/*
 * Holds only the id of a live room, which is read through getId.
 */
package com.zenvalor.live.model.live;

public class MakeLive {
    private String id;

    public String getId() {
        return id;
    }
}
