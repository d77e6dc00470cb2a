package com.zenvalor.live.net.params;

public class DeleteLiveManagerParams {
    private String inviteId;//	string	是    邀请者Id
    private String liveId;//	string	是    直播Id

    /**
     * inviteId comes before liveId, and both are Strings.
     */
    public DeleteLiveManagerParams(String inviteId, String liveId) {
        this.inviteId = inviteId;
        this.liveId = liveId;
    }
}
