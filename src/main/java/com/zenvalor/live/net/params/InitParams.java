/*
 * Wraps an integer version number passed to the constructor.
 */
package com.zenvalor.live.net.params;

public class InitParams {
    private int version;

    public InitParams(int version) {
        this.version = version;
    }
}
