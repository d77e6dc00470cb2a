/*
 * Combines a page built from page number and size with a region code string.
 */
package com.zenvalor.live.net.params;

public class ListByPageCode {
    private PageParams page;
    private String regionCode;

    public ListByPageCode(int pageNum, int pageSize, String regionCode) {
        this.page = new PageParams(pageNum, pageSize);
        this.regionCode = regionCode;
    }
}
