package com.zenvalor.live.activity.studio.bean;

import com.zenvalor.live.model.BaseModel;

/**
 * Reply of the old topic user info call.
 */
public class TopicUserInfoBean extends BaseModel {
    private com.zenvalor.live.model.topiclist.TopicUserInfoBean data;

    public com.zenvalor.live.model.topiclist.TopicUserInfoBean getData() {
        return data;
    }
}
