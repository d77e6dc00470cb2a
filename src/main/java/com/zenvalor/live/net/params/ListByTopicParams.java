/*
 * Combines a topic id with a page built from page number and size.
 */
package com.zenvalor.live.net.params;

public class ListByTopicParams {
    private String topicId;
    private PageParams page;

    public ListByTopicParams(String topicId, int pageNum, int pageSize) {
        this.topicId = topicId;
        this.page = new PageParams(pageNum, pageSize);
    }
}
