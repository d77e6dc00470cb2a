/*
 * Carries a channel list request's live id, page number and string tag id, all set once by the
 * constructor.
 */
package com.zenvalor.live.net.serviceimpl;

/**
 * 频道列表请求参数
 */

public class NewChannelListParams {
    private String liveId;
    private int page;
    private String tagId;

    public NewChannelListParams(String liveId, int page, String tagId) {
        this.liveId = liveId;
        this.page = page;
        this.tagId = tagId;
    }
}
