package com.zenvalor.live.model;

import io.realm.RealmObject;

/**
 * The live room of a topic (LiveTopicViews.entityView), stored in Realm with it.
 */
public class TopicEntityViewModel extends RealmObject {
    private String logo;

    public String getLogo() {
        return logo;
    }
}
