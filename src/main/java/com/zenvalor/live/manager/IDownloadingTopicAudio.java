/*
 * Exposes a topic audio download's total size and how far it has downloaded.
 */
package com.zenvalor.live.manager;

public interface IDownloadingTopicAudio {

    long getAllSize();

    public long getHasDownloadIndex();
}
