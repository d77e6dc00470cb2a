/*
 * Wraps a single int version passed to the constructor.
 */
package com.zenvalor.live.net.data;

public class InitParams {

    private int version;

    public InitParams(int version) {
        this.version = version;
    }
}
