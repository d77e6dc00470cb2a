/*
 * Pairs an int type with an untyped object, so a reader checks the type before casting the object.
 */
package com.zenvalor.live.activity.channel.model;

public class ChannelDetailItem {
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
