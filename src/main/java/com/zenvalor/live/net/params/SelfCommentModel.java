/*
 * Holds one discussion, one feed entry and a system time, each behind a plain getter and setter;
 * the two objects start null and sysTime starts at 0.
 */
package com.zenvalor.live.net.params;

import com.zenvalor.live.model.live.CommentModel;
import com.zenvalor.live.model.live.FeedModel;

public class SelfCommentModel {

    private CommentModel discuss;
    private FeedModel feed;
    private long sysTime;

    public long getSysTime() {
        return sysTime;
    }

    public void setSysTime(long sysTime) {
        this.sysTime = sysTime;
    }

    public CommentModel getDiscuss() {
        return discuss;
    }

    public void setDiscuss(CommentModel discuss) {
        this.discuss = discuss;
    }

    public FeedModel getFeed() {
        return feed;
    }

    public void setFeed(FeedModel feed) {
        this.feed = feed;
    }
}
