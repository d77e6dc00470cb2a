/*
 * Wraps a single id string, set once by the constructor.
 */
package com.zenvalor.live.net.params;

public class IdParam {
    private String id;

    public IdParam(String id) {
        this.id = id;
    }
}
