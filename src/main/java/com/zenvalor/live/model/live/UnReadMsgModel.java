package com.zenvalor.live.model.live;

/**
 * Reply of the unread-messages call: the unread counts of the message center.
 */
public class UnReadMsgModel {
    private int feedDiscussNum;
    private int feedDiscussReplyNum;
    private int feedLikeNum;

    public int getFeedDiscussNum() {
        return feedDiscussNum;
    }

    public void setFeedDiscussNum(int feedDiscussNum) {
        this.feedDiscussNum = feedDiscussNum;
    }

    public int getFeedDiscussReplyNum() {
        return feedDiscussReplyNum;
    }

    public int getFeedLikeNum() {
        return feedLikeNum;
    }
}
