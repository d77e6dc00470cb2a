/*
 * Holds only a page built from pageNum and pageSize.
 */
package com.zenvalor.live.net.data;

public class LiveListParams {

    private PageParams page;

    public LiveListParams(int pageNum, int pageSize) {
        this.page = new PageParams(pageNum, pageSize);
    }
}
