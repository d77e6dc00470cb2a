/*
 * Pairs one TopicModel with an int leftPushNum on top of BaseModel. The count is a primitive, so
 * it reads 0 when never set, while the topic reads null.
 */
package com.zenvalor.live.model.topic;

import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.model.topiclist.TopicModel;

/**
 * <p>
 * 获取指定Topic的Detail的model
 */

public class TopicDetailModel extends BaseModel {
    private int leftPushNum;
    private TopicModel liveTopicView;

    public int getLeftPushNum() {
        return leftPushNum;
    }

    public void setLeftPushNum(int leftPushNum) {
        this.leftPushNum = leftPushNum;
    }

    public TopicModel getLiveTopicView() {
        return liveTopicView;
    }

    public void setLiveTopicView(TopicModel liveTopicView) {
        this.liveTopicView = liveTopicView;
    }
}
