/*
 * Holds a list of LiveAbstractInfo entries for a topic, plus an optional remark.
 */
package com.zenvalor.live.net.data;

import com.zenvalor.live.model.LiveAbstractInfo;

import java.util.List;

/**
 * 精编实体类
 */
public class LiveAbstractParams {

    private List<LiveAbstractInfo> profiles;

    private String topicId;

    private String remark;

    /**
     * Leaves remark null; use the three-argument form to set one.
     */
    public LiveAbstractParams(List<LiveAbstractInfo> profiles, String topicId) {
        this.profiles = profiles;
        this.topicId = topicId;
    }

    /**
     * Same as the two-argument form, but also stores the remark.
     */
    public LiveAbstractParams(List<LiveAbstractInfo> profiles, String topicId, String remark) {
        this.profiles = profiles;
        this.topicId = topicId;
        this.remark = remark;
    }
}
