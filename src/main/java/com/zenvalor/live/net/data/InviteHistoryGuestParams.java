/*
 * Names a live, a topic and a user by id, three Strings set once in the constructor.
 */
package com.zenvalor.live.net.data;

public class InviteHistoryGuestParams {

    private String liveId;
    private String topicId;
    private String userId;

    public InviteHistoryGuestParams(String liveId, String topicId, String userId) {
        this.liveId = liveId;
        this.topicId = topicId;
        this.userId = userId;
    }
}
