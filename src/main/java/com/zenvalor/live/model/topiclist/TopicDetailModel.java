/*
 * Pairs a TopicModel with a leftPushNum count; the int field reads 0 until it is set.
 */
package com.zenvalor.live.model.topiclist;

/**
 * 话题详情实体
 */

public class TopicDetailModel {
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
