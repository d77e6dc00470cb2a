package com.zenvalor.live.model;

import com.zenvalor.live.model.live.LiveTopicViews;

import java.util.List;

/**
 * Reply of v2/topic/join-topics (also v1/topic/beginning and v1/topic/history): the topics the
 * user took part in.
 */
public class MyLiveModel {
    private List<LiveTopicViews> liveTopicViews;

    public List<LiveTopicViews> getLiveTopicViews() {
        return liveTopicViews;
    }
}
