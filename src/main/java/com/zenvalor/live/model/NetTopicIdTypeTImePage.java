/*
 * Bundles a topic id, a type, a time, a paging object and a beforeOrAfter direction string. All
 * are set once in the constructor, and there are no accessors.
 */
package com.zenvalor.live.model;

import com.zenvalor.live.net.params.PageParams;

public class NetTopicIdTypeTImePage {

    private String beforeOrAfter;

    private String topicId;// 话题id

    private String type;

    private long time;

    private PageParams page;// 分页对象

    /**
     * beforeOrAfter is the last argument even though it is the first field, so call sites must
     * follow this argument order.
     */
    public NetTopicIdTypeTImePage(String topicId, String type, long time, PageParams page, String beforeOrAfter) {
        this.topicId = topicId;
        this.type = type;
        this.time = time;
        this.page = page;
        this.beforeOrAfter = beforeOrAfter;
    }
}
