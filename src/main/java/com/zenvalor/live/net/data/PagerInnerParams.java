/*
 * Wraps a PageParams built from the given page number and size.
 */
package com.zenvalor.live.net.data;

public class PagerInnerParams {
    private PageParams page;

    public PagerInnerParams(int pageNum, int pageSize) {
        page = new PageParams(pageNum,pageSize);
    }

}
