package com.zenvalor.live.model.topiclist;

/**
 * Live-room socket payload: a guest was invited to the topic.
 */
public class InviteAddModel {
    private String userName;
    private String topicId;

    public String getUserName() {
        return userName;
    }

    public String getTopicId() {
        return topicId;
    }
}
