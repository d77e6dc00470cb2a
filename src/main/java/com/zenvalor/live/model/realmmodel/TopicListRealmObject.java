package com.zenvalor.live.model.realmmodel;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

/**
 * The play list of one channel (or of a single topic, keyed by its id), kept in Realm.
 */
public class TopicListRealmObject extends RealmObject {

    @PrimaryKey
    private String channelId;
    private RealmList<TopicListRealmModel> topicListRealmModels = new RealmList<>();

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public RealmList<TopicListRealmModel> getTopicListRealmModels() {
        return topicListRealmModels;
    }

    /** Keeps the given list when it is a RealmList, otherwise copies it into one. */
    public void setTopicListRealmModels(List<TopicListRealmModel> topicListRealmModels) {
        if (topicListRealmModels instanceof RealmList) {
            this.topicListRealmModels = (RealmList<TopicListRealmModel>) topicListRealmModels;
        } else {
            RealmList<TopicListRealmModel> list = new RealmList<>();
            if (topicListRealmModels != null) {
                list.addAll(topicListRealmModels);
            }
            this.topicListRealmModels = list;
        }
    }
}
