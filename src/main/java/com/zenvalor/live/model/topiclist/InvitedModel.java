/*
 * Read-only holder of one inviting user's name, head image and invite count. It has no setters, so
 * its values come only from code that writes the fields directly, such as a JSON parser.
 */
package com.zenvalor.live.model.topiclist;

import java.io.Serializable;

/**
 * A user who invited others to a topic (TopicDetailInitBean.shareUser).
 */
public class InvitedModel implements Serializable {
    private String userName;
    private String userHeadImg;
    /**
     * The count is a String, so it must be parsed before any arithmetic or numeric comparison.
     */
    private String invitedCount;

    public String getUserName() {
        return userName;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public String getInvitedCount() {
        return invitedCount;
    }
}
