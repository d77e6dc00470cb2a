/*
 * Request for one page of channels under one tag within a live; the constructor builds the
 * PageParams from pageIndex and pageSize.
 */
package com.zenvalor.live.net.params;

public class ChannelListForTagIdParams {

    /* 直播ID */
    private String liveId;
    /* 分页 */
    private PageParams page;

    /* 标签id */
    private long tagId;

    public ChannelListForTagIdParams(String liveId, int pageIndex, int pageSize, long tagId) {
        this.liveId = liveId;
        this.page = new PageParams(pageIndex, pageSize);
        this.tagId = tagId;
    }
}
