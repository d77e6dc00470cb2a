/*
 * Carries only a page size, with no page number and no other fields.
 */
package com.zenvalor.live.net.data;

/**
 * 分页参数
 *
 */
public class PageJustParams {

    private int size;

    public PageJustParams(int size) {
        this.size = size;
    }

}
