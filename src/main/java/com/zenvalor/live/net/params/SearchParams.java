/*
 * Carries a keyword, a type, a caller-built page and an integer minimumShouldMatch value, all set
 * by the constructor.
 */
package com.zenvalor.live.net.params;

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
