/*
 * Holds the after and before bounds, both longs, and the page for a personal feed list request.
 */
package com.zenvalor.live.net.params;

/**
 * 个人动态列表请求参数
 *
 */

public class DynamicParams {
    private long after;
    private long before;
    private PageParams page;

    public DynamicParams(long after, long before, int pageIndex, int pageSize) {
        this.after = after;
        this.before = before;
        this.page = new PageParams(pageIndex, pageSize);
    }
}
