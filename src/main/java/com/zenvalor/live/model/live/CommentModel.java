package com.zenvalor.live.model.live;

import com.zenvalor.live.ui.listener.IFeedDiscuss;

import java.util.List;

/**
 * One comment of a feed (FeedModel, NetCommentModel.discussList) with its replies. createTimeStamp
 * is in ms; itemType is the row type in the comment list.
 */
public class CommentModel implements IFeedDiscuss {
    private String id;
    private String userName;
    private String content;
    private String businessId;
    private String userHeadImg;
    private long createTimeStamp;
    private boolean teacher;
    private List<CommentReplyModel> replyList;
    private int itemType;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public long getCreateTimeStamp() {
        return createTimeStamp;
    }

    public boolean isTeacher() {
        return teacher;
    }

    public List<CommentReplyModel> getReplyList() {
        return replyList;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /** A feed's comment: its business id is the feed's id. */
    @Override
    public String getFeedId() {
        return businessId;
    }

    @Override
    public String getDiscussContent() {
        return content;
    }

    @Override
    public String getDiscussName() {
        return userName;
    }
}
