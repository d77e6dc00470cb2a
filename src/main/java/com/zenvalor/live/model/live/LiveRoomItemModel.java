package com.zenvalor.live.model.live;

/**
 * One row of the live room list: its view type and the object the row shows.
 */
public class LiveRoomItemModel {
    private int type;
    private Object object;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
