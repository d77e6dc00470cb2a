/*
 * Holds a discussion list, a feed list and a system time, each with a plain getter and setter and
 * no logic of its own.
 */
package com.zenvalor.live.net.params;

import com.zenvalor.live.model.live.CommentModel;
import com.zenvalor.live.model.live.FeedModel;

import java.util.List;

public class NetSelfCommentModel {

    private List<CommentModel> discussList;
    private List<FeedModel> feedList;
    /**
     * A long that stays 0 until the setter is called.
     */
    private long sysTime;

    public List<FeedModel> getFeedList() {
        return feedList;
    }

    public void setFeedList(List<FeedModel> feedList) {
        this.feedList = feedList;
    }

    public List<CommentModel> getDiscussList() {
        return discussList;
    }

    public void setDiscussList(List<CommentModel> discussList) {
        this.discussList = discussList;
    }

    public long getSysTime() {
        return sysTime;
    }

    public void setSysTime(long sysTime) {
        this.sysTime = sysTime;
    }
}
