/*
 * Wraps a single integer size, set by the constructor.
 */
package com.zenvalor.live.net.params;

public class PageJustParams {
    private int size;

    public PageJustParams(int size) {
        this.size = size;
    }
}
