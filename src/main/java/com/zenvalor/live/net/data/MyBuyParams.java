/*
 * Builds a nested PageParams from the given page number and size.
 */
package com.zenvalor.live.net.data;

public class MyBuyParams {
    private PageParams page;

    public MyBuyParams(int pageNum, int pageSize) {
        page = new PageParams(pageNum, pageSize);
    }

}
