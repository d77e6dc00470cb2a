/*
 * Carries content, a live id and one relate id and relate type as public fields set by the
 * constructor.
 */
package com.zenvalor.live.net.params;

public class PublishFeedOldParams {
    public String content;
    public String liveId;
    public String relateId;
    public String relateType;

    public PublishFeedOldParams(String content, String liveId, String relateId, String relateType) {
        this.content = content;
        this.liveId = liveId;
        this.relateId = relateId;
        this.relateType = relateType;
    }
}
