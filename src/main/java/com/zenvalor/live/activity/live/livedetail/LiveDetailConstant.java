/*
 * Integer codes for the live detail screen: four item types numbered 1 to 4, and two classify
 * types numbered 1 and 2.
 */
package com.zenvalor.live.activity.live.livedetail;

public class LiveDetailConstant {

    public static final int LIVE_DETAIL_TYPE_TOP = 1;

    public static final int LIVE_DETAIL_TYPE_TOPIC_LIST = 2;

    public static final int LIVE_DETAIL_TYPE_ITEM_TOP = 3;

    public static final int LIVE_DETAIL_TYPE_CHANNEL = 4;


    /**
     * The classify codes reuse the values 1 and 2, so a bare int does not show which of the two
     * sets it belongs to.
     */
    public static final int LIVE_DETAIL_CLASSIFY_TYPE_CHANNEL = 1;

    public static final int LIVE_DETAIL_CLASSIFY_TYPE_LIVE = 2;
}
