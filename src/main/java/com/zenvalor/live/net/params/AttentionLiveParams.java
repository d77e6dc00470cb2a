package com.zenvalor.live.net.params;

public class AttentionLiveParams {
    private String liveId;//	string	是	关注或取消关注的直播ID
        private String status;//	string	是	为1时关注，为2取消关注

    /**
     * Follow and unfollow use this same object, and only status tells them apart.
     */
    public AttentionLiveParams(String liveId, String status){
        this.liveId=liveId;
        this.status=status;
    }
}
