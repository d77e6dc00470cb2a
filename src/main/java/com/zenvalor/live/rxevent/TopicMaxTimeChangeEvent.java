/*
 * Immutable event carrying one new maximum-time value as an int.
 */
package com.zenvalor.live.rxevent;

public class TopicMaxTimeChangeEvent {
    private int maxTime;

    public TopicMaxTimeChangeEvent(int maxTime) {
        this.maxTime = maxTime;
    }

    public int getMaxTime() {
        return maxTime;
    }

}
