/*
 * Pairs a live id with a topic id, both set once by the constructor.
 */
package com.zenvalor.live.net.data;

public class InviteGuestParams {

    private String liveId;  //直播间id

    private String topicId; //话题id

    public InviteGuestParams(String liveId, String topicId) {
        this.liveId = liveId;
        this.topicId = topicId;
    }

}
