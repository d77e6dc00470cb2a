/*
 * Holds one FeedModel, one CommentModel and a system time value, each exposed through a plain
 * getter and setter with no checks. NetSelfCommentModel keeps lists of the same two model types
 * beside its own sysTime, and this class is their single-item counterpart.
 */
package com.zenvalor.live.net.data;

import com.zenvalor.live.model.live.CommentModel;
import com.zenvalor.live.model.live.FeedModel;

/**
 * 评论消息数据模型
 */

public class SelfCommentModel {

    private FeedModel    feed;
    private CommentModel discuss;
    private long         sysTime;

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
