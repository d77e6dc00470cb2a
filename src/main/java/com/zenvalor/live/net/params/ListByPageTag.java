/*
 * Combines a page built from page number and size with a tag id.
 */
package com.zenvalor.live.net.params;

public class ListByPageTag {
    private PageParams page;
    private String tagId;

    public ListByPageTag(int pageNum, int pageSize, String tagId) {
        this.page = new PageParams(pageNum, pageSize);
        this.tagId = tagId;
    }
}
