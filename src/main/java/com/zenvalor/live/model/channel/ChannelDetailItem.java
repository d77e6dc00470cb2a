package com.zenvalor.live.model.channel;

/**
 * One row of the channel detail list (ChannelDetailActivity / ChannelDetailAdapter): its type, one
 * of ChannelDetailActivity's CHANNEL_DETAILE_ITEM_TYPE_* values, and what that row shows.
 */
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
