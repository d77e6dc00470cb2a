/*
 * Names the invited user, the live and the topic by id, three Strings fixed by the constructor.
 */
package com.zenvalor.live.net.data;

public class DeleteTopicGuestParams {

    private String inviteUserId;
    private String liveId;
    private String topicId;

    public DeleteTopicGuestParams(String inviteUserId, String liveId, String topicId) {
        this.inviteUserId = inviteUserId;
        this.liveId = liveId;
        this.topicId = topicId;
    }
}
