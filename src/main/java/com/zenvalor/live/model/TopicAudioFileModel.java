package com.zenvalor.live.model;

import java.io.Serializable;

/**
 * One audio file of a topic introduction (TopicModel.audioFiles); time is its length in seconds.
 * localPath is set once the file has been downloaded.
 */
public class TopicAudioFileModel implements Serializable {
    private String id;
    private String url;
    private String localPath;
    private int time;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getTime() {
        return time;
    }
}
