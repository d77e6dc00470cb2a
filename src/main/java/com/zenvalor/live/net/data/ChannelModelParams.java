/*
 * Holds a channel id, paging and an lshareKey; it can be built empty and filled by setters, or
 * built with the paging at once.
 */
package com.zenvalor.live.net.data;

public class ChannelModelParams {

    private String lshareKey;

    private String channelId;

    private PageParams page;

    /**
     * Leaves all three fields null until the setters run.
     */
    public ChannelModelParams() {

    }

    public ChannelModelParams(String channelId, int pageNum, int pageSize) {
        this.channelId = channelId;
        this.page = new PageParams(pageNum, pageSize);
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public PageParams getPage() {
        return page;
    }

    public void setPage(PageParams page) {
        this.page = page;
    }

    /**
     * Neither constructor sets lshareKey, so this setter is the only way to give it a value.
     */
    public void setLshareKey(String lshareKey) {
        this.lshareKey = lshareKey;
    }
}
