package com.zenvalor.live.net.params;

/**
 * v1/topic/ppt-list: the slides of a topic with the given status ("Y" = shown).
 */
public class PptListParams {
    private String topicId;
    private String status;

    public PptListParams(String topicId, String status) {
        this.topicId = topicId;
        this.status = status;
    }
}
