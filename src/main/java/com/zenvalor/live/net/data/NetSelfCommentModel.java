/*
 * Holds a list of FeedModel entries, a list of CommentModel entries and a system time value, each
 * read and replaced through its own getter and setter with no checks. SelfCommentModel holds the
 * single-valued counterpart: one FeedModel, one CommentModel and a sysTime.
 */
package com.zenvalor.live.net.data;

import com.zenvalor.live.model.live.CommentModel;
import com.zenvalor.live.model.live.FeedModel;

import java.util.List;

/**
 * 网络部分评论消息数据模型
 */

public class NetSelfCommentModel {

    private List<FeedModel>    feedList;
    private List<CommentModel> discussList;
    private long               sysTime;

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
