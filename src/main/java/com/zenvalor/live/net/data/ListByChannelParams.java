/*
 * Pairs a channel id with a page built from pageNum and pageSize.
 */
package com.zenvalor.live.net.data;

/**
 * 根据channelId查询相关的文章
 */
public class ListByChannelParams {
    private String channelId;
    private PageParams page;

    public ListByChannelParams(String channelId, int pageNum, int pageSize) {
        this.channelId = channelId;
        this.page = new PageParams(pageNum, pageSize);
    }


}
