package com.zenvalor.live.model.socket;

/**
 * Live-room socket payload: how many listeners are online.
 */
public class TopicSocketPeopleModel {
    private String onLineNum;

    public String getOnLineNum() {
        return onLineNum;
    }
}
