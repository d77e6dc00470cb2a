/*
 * Wraps a PageParams built from the given page number and size.
 */
package com.zenvalor.live.net.data;

public class PushParams {
    private PageParams page;

    public PushParams(int pageNum, int pageSize) {
        page = new PageParams(pageNum, pageSize);
    }
}
