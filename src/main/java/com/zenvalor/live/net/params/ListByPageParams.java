/*
 * Wraps only a page built from page number and size.
 */
package com.zenvalor.live.net.params;

public class ListByPageParams {
    private PageParams page;

    public ListByPageParams(int pageNum, int pageSize) {
        this.page = new PageParams(pageNum, pageSize);
    }
}
