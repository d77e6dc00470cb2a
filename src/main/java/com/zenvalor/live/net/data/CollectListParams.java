/*
 * Holds a type string with paging that the constructor builds from pageNum and pageSize.
 */
package com.zenvalor.live.net.data;

public class CollectListParams {
    private PageParams page;
    private String type;

    public CollectListParams(int pageNum, int pageSize, String type) {
        page = new PageParams(pageNum, pageSize);
        this.type = type;
    }
}
