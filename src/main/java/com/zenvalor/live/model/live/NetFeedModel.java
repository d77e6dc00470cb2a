/*
 * Bundles one feed response: the feed posts, their discussions with per-business discussion
 * counts, consults with consult counts, and a sysTime value. The lists arrive side by side, and
 * nothing here links a discussion, consult or count to its FeedModel. That linking is left to the
 * code that reads this response. Each list is null until set.
 */
package com.zenvalor.live.model.live;

import java.util.List;

public class NetFeedModel {
    private List<FeedModel>         feedList;
    private List<CommentModel>      discussList;
    private List<DiscussCountModel> discussCountList;
    private List<ConsultModel>       consultList;
    private List<ConsultCountModel>  consultCountList;
    private long                    sysTime;

    public long getSysTime() {
        return sysTime;
    }

    public void setSysTime( long sysTime ) {
        this.sysTime = sysTime;
    }

    public List<FeedModel> getFeedList() {
        return feedList;
    }

    public void setFeedList( List<FeedModel> feedList ) {
        this.feedList = feedList;
    }

    public List<CommentModel> getDiscussList() {
        return discussList;
    }

    public void setDiscussList( List<CommentModel> discussList ) {
        this.discussList = discussList;
    }

    public List<DiscussCountModel> getDiscussCountList() {
        return discussCountList;
    }

    public void setDiscussCountList( List<DiscussCountModel> discussCountList ) {
        this.discussCountList = discussCountList;
    }

    public List<ConsultModel> getConsultList() {
        return consultList;
    }

    public void setConsultList( List<ConsultModel> consultList ) {
        this.consultList = consultList;
    }

    public List<ConsultCountModel> getConsultCountList() {
        return consultCountList;
    }

    public void setConsultCountList( List<ConsultCountModel> consultCountList ) {
        this.consultCountList = consultCountList;
    }
}
