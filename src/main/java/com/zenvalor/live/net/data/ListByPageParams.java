/*
 * Holds only a page built from pageNum and pageSize.
 */
package com.zenvalor.live.net.data;

public class ListByPageParams {

    private PageParams page;

    public ListByPageParams(int pageNum, int pageSize) {
        this.page = new PageParams(pageNum, pageSize);
    }
}
