/*
 * Pairs a CommentModel with the id of the feed it belongs to, so the consultation can be shown
 * through IFeedDiscuss like any other feed discussion.
 */
package com.zenvalor.live.model.live;

import com.zenvalor.live.ui.listener.IFeedDiscuss;

/**
 * A consultation of a feed (NetFeedModel.consultList, FeedModel.consultModelList).
 */
public class ConsultModel implements IFeedDiscuss {
    private String feedId;
    private CommentModel commentModel;

    @Override
    public String getFeedId() {
        return feedId;
    }

    public CommentModel getCommentModel() {
        return commentModel;
    }

    @Override
    public String getDiscussContent() {
        // Returns null instead of throwing when no comment is attached. getDiscussName does the
        // same.
        return commentModel == null ? null : commentModel.getContent();
    }

    @Override
    public String getDiscussName() {
        return commentModel == null ? null : commentModel.getUserName();
    }
}
