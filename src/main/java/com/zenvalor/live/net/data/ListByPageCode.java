/*
 * Pairs a region code with a page the constructor builds from pageNum and pageSize.
 */
package com.zenvalor.live.net.data;

public class ListByPageCode {

    private PageParams page;

    private String regionCode;

    public ListByPageCode(int pageNum, int pageSize, String regionCode) {
        this.page = new PageParams(pageNum, pageSize);
        this.regionCode = regionCode;
    }
}
