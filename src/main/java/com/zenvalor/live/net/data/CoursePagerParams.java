/*
 * Wraps a caller-supplied PageParams in a package-private field visible across this package.
 */
package com.zenvalor.live.net.data;

public class CoursePagerParams {

    PageParams page;

    public CoursePagerParams(PageParams page) {
        this.page = page;
    }
}
