/*
 * Carries a business id, a type and a live id, all set by the constructor; only businessId is
 * public.
 */
package com.zenvalor.live.net.params;

public class PublishLessTimeParams {
    public String businessId;
    private String type;
    private String liveId;

    public PublishLessTimeParams(String businessId, String type, String liveId) {
        this.businessId = businessId;
        this.type = type;
        this.liveId = liveId;
    }
}
