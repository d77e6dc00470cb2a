package com.zenvalor.live.model.live;

/**
 * Reply of v1/topic/times: how many pushes are left and the text about it.
 */
public class LivePushTimesBean {
    private int times;

    public int getTimes() {
        return times;
    }
}
