/*
 * Holds a business ID, a type and a live ID. Only businessId is public, while type and liveId have
 * no accessor.
 */
package com.zenvalor.live.net.data;

/**
 * 课程学习打点
 */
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
