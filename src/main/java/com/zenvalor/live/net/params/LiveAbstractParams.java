/*
 * Carries a list of abstract info entries for one topic id, with an optional remark.
 */
package com.zenvalor.live.net.params;

import com.zenvalor.live.model.LiveAbstractInfo;

import java.util.List;

public class LiveAbstractParams {
    private List<LiveAbstractInfo> profiles;
    private String topicId;
    private String remark;

    /**
     * The two-argument form leaves remark null.
     */
    public LiveAbstractParams(List<LiveAbstractInfo> profiles, String topicId) {
        this.profiles = profiles;
        this.topicId = topicId;
    }

    /**
     * Sets all three fields; the profiles list reference is kept as given.
     */
    public LiveAbstractParams(List<LiveAbstractInfo> profiles, String topicId, String remark) {
        this.profiles = profiles;
        this.topicId = topicId;
        this.remark = remark;
    }
}
