package com.zenvalor.live.model.live;

/**
 * A consultation of a feed (NetFeedModel.consultList, FeedModel.consultModelList).
 */
public class ConsultModel {
    private String feedId;
    private CommentModel commentModel;

    public String getFeedId() {
        return feedId;
    }

    public CommentModel getCommentModel() {
        return commentModel;
    }
}
