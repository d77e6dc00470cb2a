/*
 * Wraps a PageParams built from the given page number and size.
 */
package com.zenvalor.live.net.data;

public class RecommendParams {
    private PageParams page;

    public RecommendParams(int pageNum, int pageSize) {
        page = new PageParams(pageNum, pageSize);
    }
}
