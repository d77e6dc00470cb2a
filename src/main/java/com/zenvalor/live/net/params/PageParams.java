package com.zenvalor.live.net.params;

/**
 * Paging object sent as "page":{"page":1,"size":20}; page numbers start at 1.
 */
public class PageParams {
    private int page;
    private int size;

    public PageParams(int page, int size) {
        this.page = page;
        this.size = size;
    }
}
