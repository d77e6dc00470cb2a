/*
 * Pairs a view type with an untyped payload, one instance per displayed row. The type picks one of
 * the VIEW_TYPE constants, and object carries that row's data.
 */
package com.zenvalor.live.model;

public class NewTopicIntroduceInfoModel {
    /**
     * Values run from 0 to 20 but skip 4, so code must not treat them as a contiguous range of
     * indices.
     */
    public static final int VIEW_TYPE_LINE = 0;
    public static final int VIEW_TYPE_TOPIC_INFO = 1;
    public static final int VIEW_TYPE_TOPIC_INTRODUCE_TITLE = 2;
    public static final int VIEW_TYPE_TOPIC_SPEAKER = 3;
    public static final int VIEW_TYPE_TOPIC_INTRODUCE_TEXT = 5;
    public static final int VIEW_TYPE_TOPIC_INTRODUCE_ITEM = 6;
    public static final int VIEW_TYPE_TOPIC_INTRODUCE_OPERATE = 7;
    public static final int VIEW_TYPE_TOPIC_PRICE = 8;
    public static final int VIEW_TYPE_TOPIC_SIGN_UP = 9;
    public static final int VIEW_TYPE_CHANNEL_INFO = 10;
    public static final int VIEW_TYPE_LIVE_INFO = 11;
    public static final int VIEW_TYPE_GENERALIZE = 12;
    public static final int VIEW_TYPE_MORE_TITLE = 13;
    public static final int VIEW_TYPE_MORE_ITEM = 14;
    public static final int VIEW_TYPE_TOPIC_BG = 15;
    public static final int VIEW_TYPE_TEXT = 16;
    public static final int VIEW_TYPE_VOICE = 17;
    public static final int VIEW_TYPE_RICH_TEXT = 18;
    public static final int VIEW_TYPE_VIP = 19;
    public static final int VIEW_TYPE_GUESS_YOU_LIKE = 20;


    private int type;
    /**
     * Typed only as Object, so readers cast it to the class that matches type. A mismatch shows up
     * only as a ClassCastException at that cast.
     */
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
