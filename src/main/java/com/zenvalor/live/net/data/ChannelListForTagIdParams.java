/*
 * Holds a live id and a long tag id, plus a PageParams the constructor builds from pageNum and
 * pageSize.
 */
package com.zenvalor.live.net.data;

public class ChannelListForTagIdParams {

    private String liveId;
    private PageParams page;
    private long tagId;

    public ChannelListForTagIdParams(String liveId, int pageNum, int pageSize, long tagId) {
        this.liveId = liveId;
        this.page = new PageParams(pageNum, pageSize);
        this.tagId = tagId;
    }

}
