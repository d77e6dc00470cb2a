package com.zenvalor.live.activity.studio.bean;

import com.zenvalor.live.model.BaseModel;

/**
 * Reply of the old courseware list call: the page of files in data.
 */
public class PPTImageBean extends BaseModel {
    private com.zenvalor.live.model.topiclist.PPTImageBean data;

    public com.zenvalor.live.model.topiclist.PPTImageBean getData() {
        return data;
    }
}
