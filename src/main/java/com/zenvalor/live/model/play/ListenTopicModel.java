/*
 * Holds one topic of a channel's play list: id, topic text, status, style, background url,
 * download flag and creation time as strings, plus the boolean currentTopic flag.
 */
package com.zenvalor.live.model.play;

/**
 * One topic of a channel's play list (ListenTopicsModel.topics). currentTopic marks the one shown
 * (read by the row binding).
 */
public class ListenTopicModel {
    private String id;
    private String topic;
    private String status;
    private String style;
    private String backgroundUrl;
    private String isDownloadOpen;
    private String createTime;
    /**
     * Defaults to false and only setCurrentTopic changes it. Marking a new current topic therefore
     * requires the caller to clear the previous one.
     */
    private boolean currentTopic;

    public String getId() {
        return id;
    }

    public String getTopic() {
        return topic;
    }

    public String getStatus() {
        return status;
    }

    public String getStyle() {
        return style;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getIsDownloadOpen() {
        return isDownloadOpen;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isCurrentTopic() {
        return currentTopic;
    }

    public void setCurrentTopic(boolean currentTopic) {
        this.currentTopic = currentTopic;
    }
}
