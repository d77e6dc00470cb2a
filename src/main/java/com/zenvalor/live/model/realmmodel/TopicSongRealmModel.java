package com.zenvalor.live.model.realmmodel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One short voice of the topic in the minimal player, kept in Realm. path is the local file, url
 * the remote one; duration is in seconds and mCurrentPosition the offset of the voice in the
 * topic.
 */
public class TopicSongRealmModel extends RealmObject {

    @PrimaryKey
    private String id;
    private String topicId;
    private String path;
    private String url;
    private String createTime;
    private int duration;
    private int progress;
    private int status;
    private int mCurrentPosition;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }
}
