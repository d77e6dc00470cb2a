/*
 * Realm-stored snapshot of the topic the minimal player shows: the names, style and ids of the
 * topic, its channel and its live room, plus the voice that is playing and the play position. The
 * class holds data, and isAudioGraphic is its only logic. Realm persists the private fields, so
 * the setters on an object that Realm manages change stored data and must run inside a write
 * transaction, or Realm throws IllegalStateException.
 */
package com.zenvalor.live.model.realmmodel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The topic of the minimal player, kept in Realm for the user (one per user id). position is the
 * play position and playId the voice playing; messageCreateTime is that voice's time.
 */
public class TopicPlayRealmModel extends RealmObject {

    /**
     * Realm keeps at most one object per id value. userId is a separate field with no constraint
     * of its own, so there is one object per user only if id is chosen that way.
     */
    @PrimaryKey
    private String id;
    private String channelId;
    private String userId;
    private String topicName;
    private String backgroundUrl;
    private String liveName;
    private String style;
    private String isDownloadOpen;
    private String createTime;
    private String messageCreateTime;
    private String playId;
    private String liveId;
    /**
     * position and duration are stored as given, and nothing here checks that position stays
     * between 0 and duration.
     */
    private long position;
    private long duration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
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

    public void setMessageCreateTime(String messageCreateTime) {
        this.messageCreateTime = messageCreateTime;
    }

    public String getPlayId() {
        return playId;
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** True for topics of the audio-with-pictures style. */
    public boolean isAudioGraphic() {
        // The match is exact and case-sensitive, and a null style gives false because the constant
        // is the receiver of equals.
        return "audioGraphic".equals(style);
    }
}
