/*
 * Pairs a plain int type with an untyped Object; readers must cast object themselves, since no
 * type values are defined here.
 */
package com.zenvalor.live.fragment.model;

public class LiveRoomItemInfo {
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
