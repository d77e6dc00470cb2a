package com.zenvalor.live.model.topicsetting;

/**
 * Reply of v1/topic/invite-add: the link that invites a guest.
 */
public class InviteGuestModel {
    private String inviteUrl;

    public String getInviteUrl() {
        return inviteUrl;
    }
}
