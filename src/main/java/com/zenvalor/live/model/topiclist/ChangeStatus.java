/*
 * One payload class serves both role changes and status changes, so a message carries only some of
 * the fields and the rest stay null, and readers check which are set.
 */
package com.zenvalor.live.model.topiclist;

/**
 * Live-room socket payload: a user's role or the topic status changed.
 */
public class ChangeStatus {
    private String userId;
    private String userName;
    private String title;
    private String status;
    private String role;
    private String topicId;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getRole() {
        return role;
    }

    public String getTopicId() {
        return topicId;
    }
}
