package com.zenvalor.live.activity.live.livedetail.model;

import com.zenvalor.live.model.BaseModel;

/**
 * Reply of the old push-times call: how many pushes are left (data.times).
 */
public class LivePushTimesBean extends BaseModel {
    private com.zenvalor.live.model.live.LivePushTimesBean data;

    public com.zenvalor.live.model.live.LivePushTimesBean getData() {
        return data;
    }
}
