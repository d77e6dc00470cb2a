package com.zenvalor.live.model.live;

/**
 * One row of the live room detail list (LiveDetailAdapter): its type and what it shows, a
 * LiveEntityModel, a LiveDetailTopicItemModel, a LiveDetailItemTopModel or the channel list.
 */
public class LiveDetailItemModel {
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
