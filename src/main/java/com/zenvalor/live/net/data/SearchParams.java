/*
 * Bundles a keyword, a type, paging and a minimumShouldMatch integer into one search parameter
 * object. Paging arrives as a ready PageParams rather than as a number and size.
 */
package com.zenvalor.live.net.data;

public class SearchParams {

    private String keyword;
    private String type;
    private PageParams page;
    private int minimumShouldMatch;

    public SearchParams(String keyword, String type, PageParams page, int minimumShouldMatch) {
        this.keyword = keyword;
        this.type = type;
        this.page = page;
        this.minimumShouldMatch = minimumShouldMatch;
    }

}
