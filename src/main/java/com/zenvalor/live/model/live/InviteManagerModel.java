package com.zenvalor.live.model.live;

/**
 * Reply of v1/live/invite-add: the link that invites a manager.
 */
public class InviteManagerModel {
    private String inviteUrl;

    public String getInviteUrl() {
        return inviteUrl;
    }
}
