/*
 * Wraps only a page built from page number and size.
 */
package com.zenvalor.live.net.params;

public class MyBuyParams {
    private PageParams page;

    public MyBuyParams(int pageNum, int pageSize) {
        this.page = new PageParams(pageNum, pageSize);
    }
}
