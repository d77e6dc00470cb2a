package com.zenvalor.live.net.params;

public class DeleteTopicGuestParams {
//    inviteUserId	是	String	邀请人用户ID
//    liveId	是	String	直播ID
//    topicId	是	String	话题ID
    private String inviteUserId;
    private String liveId;
    private String topicId;

    /**
     * The order is inviting user, then live, then topic. All three are Strings, so mixing them up
     * still compiles.
     */
    public DeleteTopicGuestParams(String inviteUserId, String liveId, String topicId){
        this.inviteUserId=inviteUserId;
        this.liveId=liveId;
        this.topicId=topicId;
    }
}
