/*
 * Wraps one FeedModel together with sysTime, a long time value delivered alongside it. Both fields
 * are plain get/set pairs.
 */
package com.zenvalor.live.model.live;

public class FeedDetailModel {
    private FeedModel feedInfo;
    private long      sysTime;

    public FeedModel getFeedInfo() {
        return feedInfo;
    }

    public void setFeedInfo( FeedModel feedInfo ) {
        this.feedInfo = feedInfo;
    }

    public long getSysTime() {
        return sysTime;
    }

    public void setSysTime( long sysTime ) {
        this.sysTime = sysTime;
    }
}
