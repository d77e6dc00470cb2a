package com.zenvalor.live.download;

/**
 * Data for one download. MediaDownloadTask may replace mediaId with the fetched play URL.
 */
public class DownloadItem {
    private String mediaId;
    private String url;
    private String path;
    private long totalSize;

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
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

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * Names used by DownloadVoiceManager: the item id is kept as mediaId, the save path as path
     * and the bytes already on disk (where a resumed download starts) as totalSize.
     */
    public void setId(String id) {
        this.mediaId = id;
    }

    public void setSavePath(String savePath) {
        this.path = savePath;
    }

    public void setHasDownloadIndex(long hasDownloadIndex) {
        this.totalSize = hasDownloadIndex;
    }
}
