/*
 * Pairs an untyped object with an int type, so the type decides how the object is cast.
 */
package com.zenvalor.live.activity.live.livedetail.model;

public class LiveDetailItemInfo {
    private Object object;
    private int type;

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
