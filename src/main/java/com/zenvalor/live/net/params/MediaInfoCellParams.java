package com.zenvalor.live.net.params;

/**
 * v1/topic/getMediaInfo: play URLs of a media file.
 */
public class MediaInfoCellParams {
    private String mediaId;
    private long duration;

    public MediaInfoCellParams(String mediaId, long duration) {
        this.mediaId = mediaId;
        this.duration = duration;
    }
}
