/*
 * Pairs a tag id string with a page built from pageNum and pageSize.
 */
package com.zenvalor.live.net.data;

public class ListByPageTag {

    private PageParams page;

    private String tagId;

    public ListByPageTag(int pageNum, int pageSize, String tagId) {
        this.page = new PageParams(pageNum, pageSize);
        this.tagId = tagId;
    }
}
