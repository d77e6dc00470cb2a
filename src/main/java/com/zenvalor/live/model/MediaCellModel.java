package com.zenvalor.live.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Media of a topic (v1/topic/getMediaInfo, NetMediaCell.info), also stored in Realm keyed by
 * topicId. duration is in seconds, expireTime in ms, fileSize in bytes.
 */
public class MediaCellModel extends RealmObject {

    @PrimaryKey
    private String topicId;
    private String definition;
    private double duration;
    private String playUrl;
    private long expireTime;
    private double fileSize;

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getDefinition() {
        return definition;
    }

    public double getDuration() {
        return duration;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public double getFileSize() {
        return fileSize;
    }
}
