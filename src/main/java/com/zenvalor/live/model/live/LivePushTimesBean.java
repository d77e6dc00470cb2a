package com.zenvalor.live.model.live;

/**
 * Reply of v1/topic/times: how many pushes are left and the text about it.
 */
public class LivePushTimesBean {
    private int times;
    private String content;

    public int getTimes() {
        return times;
    }

    public String getContent() {
        return content;
    }
}
