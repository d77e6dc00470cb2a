/*
 * One topic audio download: its topic id, save path, downloaded position and an int completion
 * flag, with setters for the last two.
 */
package com.zenvalor.live.manager;

public interface IDownloadingTopicAudioItem {
    String getTopicId();

    String getSavePath();

    long getHasDownloadIndex();

    void setHasDownloadIndex(long hasDownloadIndex);

    /**
     * 是否下载完成
     */
    int getIsDownloaded();

    /**
     * 是否下载完成
     */
    void setIsDownloaded(int downloadSign);
}
