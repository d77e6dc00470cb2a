/*
 * Wraps only a page built from page number and size.
 */
package com.zenvalor.live.net.params;

public class PagerInnerParams {
    private PageParams page;

    public PagerInnerParams(int pageNum, int pageSize) {
        this.page = new PageParams(pageNum, pageSize);
    }
}
