package com.zenvalor.live.model.realmmodel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One topic of the play list of the minimal player, kept in Realm (TopicListRealmObject). status
 * is "plan", "beginning" or "ended".
 */
public class TopicListRealmModel extends RealmObject {

    @PrimaryKey
    private String id;
    private String topic;
    private String userId;
    private String backgroundUrl;
    private String isDownloadOpen;
    private String createTime;
    private String style;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getIsDownloadOpen() {
        return isDownloadOpen;
    }

    public void setIsDownloadOpen(String isDownloadOpen) {
        this.isDownloadOpen = isDownloadOpen;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** A topic that has not started yet. */
    public boolean isPlan() {
        return "plan".equals(status);
    }

    /** A topic that has started (or ended), i.e. not a planned one. */
    public boolean isNormal() {
        return !isPlan();
    }
}
