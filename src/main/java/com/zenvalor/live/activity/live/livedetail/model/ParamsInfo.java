/*
 * Carries the token and live id that the live-room and topic-list requests send as their QLTOKEN
 * and liveId parameters; both are null until set.
 */
package com.zenvalor.live.activity.live.livedetail.model;

public class ParamsInfo {

    private String QLTOKEN;
    private String liveId;


    public String getQLTOKEN() {
        return QLTOKEN;
    }

    public void setQLTOKEN(String QLTOKEN) {
        this.QLTOKEN = QLTOKEN;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }
}
