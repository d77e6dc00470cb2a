package com.zenvalor.live.model.realmmodel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One voice (speak) of a downloaded topic: delivered by v2/speak/speakList
 * (NetDownloadUrlModel.speakList) and kept in Realm in DownloadTopicRealmModel.voiceList. content
 * is the audio url, second its length; savePath is where the file is stored and isDownloaded is 2
 * once it is there. fileId, url and fileName describe a courseware audio file.
 */
public class DownloadVoiceRealmModel extends RealmObject {

    @PrimaryKey
    private String id;
    private String topicId;
    private String type;
    private String content;
    private String createTime;
    private int second;
    private String savePath;
    private int isDownloaded;
    private String fileId;
    private String url;
    private String fileName;

    public String getId() {
        return id;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getSecond() {
        return second;
    }

    public String getType() {
        return type;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public int getIsDownloaded() {
        return isDownloaded;
    }

    public void setIsDownloaded(int isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
