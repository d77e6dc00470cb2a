/*
 * Holds one reply to a comment: its text, the replying user's name, the live room's name and logo,
 * and its creation time. Only getters exist, so nothing in this class changes a reply once filled.
 */
package com.zenvalor.live.model.live;

/**
 * One reply to a feed comment (CommentModel.replyList); createTimeStamp is in ms.
 */
public class CommentReplyModel {
    private String content;
    private String userName;
    private String liveName;
    private String liveLogo;
    private long createTimeStamp;

    public String getContent() {
        return content;
    }

    public String getUserName() {
        return userName;
    }

    public String getLiveName() {
        return liveName;
    }

    public String getLiveLogo() {
        return liveLogo;
    }

    public long getCreateTimeStamp() {
        return createTimeStamp;
    }
}
