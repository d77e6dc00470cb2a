package com.zenvalor.live.net.params;

/**
 * v1/live/black-update: bans (status "Y", type "banned") the author of a message from speaking.
 */
public class SpeakEnableParams {
    private String status;
    private String speakId;
    private String type;
    private String userId;

    public SpeakEnableParams(String status, String speakId, String type, String userId) {
        this.status = status;
        this.speakId = speakId;
        this.type = type;
        this.userId = userId;
    }
}
