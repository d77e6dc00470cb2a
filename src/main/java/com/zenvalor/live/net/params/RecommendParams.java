/*
 * Wraps only a page built from page number and size.
 */
package com.zenvalor.live.net.params;

public class RecommendParams {
    private PageParams page;

    public RecommendParams(int pageNum, int pageSize) {
        this.page = new PageParams(pageNum, pageSize);
    }
}
