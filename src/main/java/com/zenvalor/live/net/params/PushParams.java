/*
 * Wraps only a page built from page number and size.
 */
package com.zenvalor.live.net.params;

public class PushParams {
    private PageParams page;

    public PushParams(int pageNum, int pageSize) {
        this.page = new PageParams(pageNum, pageSize);
    }
}
