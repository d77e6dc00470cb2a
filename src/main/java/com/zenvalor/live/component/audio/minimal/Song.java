package com.zenvalor.live.component.audio.minimal;

import com.zenvalor.live.model.realmmodel.DownloadVoiceRealmModel;

/**
 * One playable item of the minimal player: a voice message of a topic (type 1) or the media of
 * an audio/video topic (type 2). Times are in seconds.
 */
public class Song {

    private String id;
    private String topicId;
    /**
     * Local file, empty until downloaded.
     */
    private String path;
    private String url;
    private int duration;
    private String createTime;
    private int type;
    /**
     * Seconds played in this item.
     */
    private int progress;
    private int status;
    /**
     * Seconds of the topic's items before this one.
     */
    private int currentPositionBefore;
    /**
     * Whether the invite guide audio plays after this item.
     */
    private boolean addGuideInEnd;

    public Song() {
    }

    public Song(String topicId, String id, String path, String url, int duration, String createTime, int type) {
        this.topicId = topicId;
        this.id = id;
        this.path = path;
        this.url = url;
        this.duration = duration;
        this.createTime = createTime;
        this.type = type;
    }

    /**
     * A voice message (type 1) from its stored download record.
     */
    public static Song translateFromVoiceModel(DownloadVoiceRealmModel model) {
        Song song = new Song(model.getTopicId(), model.getId(), model.getSavePath(), model.getContent(),
                model.getSecond(), model.getCreateTime(), 1);
        song.setStatus(1);
        return song;
    }

    /**
     * Position in the whole topic: the items before this one plus the progress in it.
     */
    public int getCurrentPosInTopic() {
        return currentPositionBefore + progress;
    }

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

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCurrentPositionBefore() {
        return currentPositionBefore;
    }

    public void setCurrentPositionBefore(int currentPositionBefore) {
        this.currentPositionBefore = currentPositionBefore;
    }

    public boolean isAddGuideInEnd() {
        return addGuideInEnd;
    }

    public void setAddGuideInEnd(boolean addGuideInEnd) {
        this.addGuideInEnd = addGuideInEnd;
    }
}
