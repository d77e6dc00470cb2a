/*
 * Carries a live id, a topic id and a user id, all set once by the constructor.
 */
package com.zenvalor.live.net.params;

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
