/*
 * Wraps a PageParams; the field is package-private rather than private.
 */
package com.zenvalor.live.net.params;

public class CoursePagerParams {

    PageParams page;

    public CoursePagerParams(PageParams page) {
        this.page = page;
    }
}
