package com.zenvalor.live.model.realmmodel;

import io.realm.RealmObject;

/**
 * Where a user stopped in the media of a topic (offset in ms). Stored in Realm without primary
 * key, looked up by userId and topicId.
 */
public class MediaPlayRealmModel extends RealmObject {
    private String userId;
    private String topicId;
    private long offset;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }
}
