package com.zenvalor.live.model.live;

/**
 * Topic status values shared by the live room and channel pages.
 */
public class LiveDetailTopicItemModel {

    public static final String STATUS_BEGINNING = "beginning";
    public static final String STATUS_PLAN = "plan";
    public static final String STATUS_ENDED = "ended";

    private LiveDetailTopicItemModel() {
    }
}
