/*
 * Carries a channel id, a page built from page number and size, a time value and a before/after
 * direction string.
 */
package com.zenvalor.live.net.params;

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
