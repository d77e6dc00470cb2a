/*
 * Read-only holder of an audio file's id, URL and name. With no setters, its fields come only from
 * code that writes them directly.
 */
package com.zenvalor.live.model.topiclist;

/**
 * One audio file of a topic (TopicAudioListBean.rows).
 */
public class TopicStatusModel {
    private String fileId;
    private String fileUrl;
    private String fileName;

    public String getFileId() {
        return fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileName() {
        return fileName;
    }
}
