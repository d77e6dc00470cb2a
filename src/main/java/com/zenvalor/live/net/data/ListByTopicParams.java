/*
 * Pairs a topic id with a page built from pageNum and pageSize.
 */
package com.zenvalor.live.net.data;

public class ListByTopicParams {

    private String topicId;
    private PageParams page;

    public ListByTopicParams(String topicId, int pageNum, int pageSize) {
        this.topicId = topicId;
        this.page = new PageParams(pageNum, pageSize);
    }
}
