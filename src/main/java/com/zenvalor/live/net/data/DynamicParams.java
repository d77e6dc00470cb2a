/*
 * Holds two long time bounds and a page built from pageNum and pageSize, all set once in the
 * constructor.
 */
package com.zenvalor.live.net.data;

public class DynamicParams {

    private long after;// 最老一条记录时间

    private long before;// 最新一条记录时间

    private PageParams page;

    public DynamicParams(long after, long before, int pageNum, int pageSize) {
        this.after = after;
        this.before = before;
        this.page = new PageParams(pageNum, pageSize);
    }
}
