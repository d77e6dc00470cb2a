/*
 * Combines a channel id with a page built from the given page number and size.
 */
package com.zenvalor.live.net.params;

public class ListByChannelParams {
    private String channelId;
    private PageParams page;

    public ListByChannelParams(String channelId, int pageNum, int pageSize) {
        this.channelId = channelId;
        this.page = new PageParams(pageNum, pageSize);
    }
}
