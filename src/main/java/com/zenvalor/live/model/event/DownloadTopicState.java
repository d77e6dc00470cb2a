package com.zenvalor.live.model.event;

/**
 * EventBus event: the download state of a topic changed (-1 failed, 0 paused, 1 downloading, 2
 * done).
 */
public class DownloadTopicState {
    private int status;
    private String topicId;

    public int getStatus() {
        return status;
    }

    public String getTopicId() {
        return topicId;
    }

    public DownloadTopicState(int status, String topicId) {
        this.status = status;
        this.topicId = topicId;
    }
}
