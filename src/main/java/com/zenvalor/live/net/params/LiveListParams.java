/*
 * Wraps only a page built from page number and size.
 */
package com.zenvalor.live.net.params;

public class LiveListParams {
    private PageParams page;

    public LiveListParams(int pageNum, int pageSize) {
        this.page = new PageParams(pageNum, pageSize);
    }
}
