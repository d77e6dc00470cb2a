/*
 * Describes a paged query for a channel id, anchored at a time string and a before-or-after
 * direction, with paging built from pageNum and pageSize.
 */
package com.zenvalor.live.net.data;

public class ListenTopicParams {


    private String channelId;

    private PageParams page;

    private String time;

    private String beforeOrAfter;

    public ListenTopicParams(String channelId, int pageNum, int pageSize, String time, String beforeOrAfter) {
        this.channelId = channelId;
        this.page = new PageParams(pageNum, pageSize);
        this.time = time;
        this.beforeOrAfter = beforeOrAfter;
    }
}
