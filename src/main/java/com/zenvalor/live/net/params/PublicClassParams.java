/*
 * Combines a source string with a page built from page number and size.
 */
package com.zenvalor.live.net.params;

public class PublicClassParams {
    private String source;
    private PageParams page;

    public PublicClassParams(String source, int pageNum, int pageSize) {
        this.source = source;
        this.page = new PageParams(pageNum, pageSize);
    }
}
