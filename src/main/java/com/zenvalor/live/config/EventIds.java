package com.zenvalor.live.config;

/**
 * Analytics event ids of the discover page's category rows ("more" of the first eight rows).
 */
public class EventIds {

    private static final int COUNTED_ROWS = 8;

    /** The event id of the category row at this position, or "" when that row is not counted. */
    public static String getEventId(int position) {
        if (position < 0 || position >= COUNTED_ROWS) {
            return "";
        }
        return "find_type" + (position + 1) + "_more";
    }
}
