package com.zenvalor.live.model.play;

import java.util.List;

/**
 * Reply of v2/channel/listenTopics: the topics of a channel's play list; also kept as JSON in
 * ListenTopicsModel_db.
 */
public class ListenTopicsModel {
    private List<ListenTopicModel> topics;

    public List<ListenTopicModel> getTopics() {
        return topics;
    }
}
